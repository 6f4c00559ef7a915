/*
 * Holds one named charge amount with an id and sort order; only the name and amount can be read
 * back.
 */
package app.quadelix.tj.manager.model;

import java.io.Serializable;

public class Charge implements Serializable {
    private int id;
    private String name;
    private double amount;
    private int sortOrder;

    public Charge(int pId, String pName, Double pAmount, int pSortOrder) {
        id = pId;
        name = pName;
        // Unboxes the Double, so a null amount throws NullPointerException.
        amount = pAmount;
        sortOrder = pSortOrder;
    }

    public String getName() {
        return name;
    }

    public double getAmount() {
        return amount;
    }
}
