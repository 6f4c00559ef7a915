/*
 * Holds a named group of Charge items, starting from an empty list until setItems replaces it.
 */
package app.quadelix.tj.manager.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Group implements Serializable {
    private int id;
    private String name;
    private List<Charge> items = new ArrayList<>();

    public Group(int pId, String pName) {
        id = pId;
        name = pName;
    }

    public String getName() {
        return name;
    }

    public void setItems(List<Charge> pItems) {
        // Keeps the caller's list itself, so later changes to it show through getItems.
        items = pItems;
    }

    public List<Charge> getItems() {
        return items;
    }
}
