package app.quadelix.tj.manager.model.tree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Node implements Serializable {
    private int id;
    private String name;
    private float length;
    private float width;
    private float weight;
    /**
     * Starts empty, so getChildren is non-null unless setChildren is given null; setChildren keeps
     * the caller's list, not a copy.
     */
    private List children = new ArrayList();

    public Node(int pId, String pName, float pLength, float pWidth, float pWeight) {
        id = pId;
        name = pName;
        length = pLength;
        width = pWidth;
        weight = pWeight;
    }

    public String getName() {
        return name;
    }

    public void setChildren(List pChildren) {
        children = pChildren;
    }

    public float getWeight() {
        return weight;
    }

    public List getChildren() {
        return children;
    }
}
