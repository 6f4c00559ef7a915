/*
 * Holds a named tree node with balance, credit limit and payable figures, plus a list of child
 * entries that setChildren replaces by reference.
 */
package app.quadelix.tj.manager.model.tree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Node implements Serializable {
    private int id;
    private String name;
    private float balance;
    private float creditLimit;
    private float payable;
    /**
     * A raw List accepts any element type, so callers must cast what getChildren returns.
     */
    private List children = new ArrayList();

    public Node(int pId, String pName, float pBalance, float pCreditLimit, float pPayable) {
        id = pId;
        name = pName;
        balance = pBalance;
        creditLimit = pCreditLimit;
        payable = pPayable;
    }

    public String getName() {
        return name;
    }

    public void setChildren(List pChildren) {
        children = pChildren;
    }

    public float getPayable() {
        return payable;
    }

    public List getChildren() {
        return children;
    }
}
