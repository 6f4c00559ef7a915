/*
 * Holds a named service entry with a gross amount, a net amount and a count. All of these are set
 * once in the constructor and have no setters, so they are only read through the getters.
 */
package app.quadelix.tj.manager.model.service;

public class ServiceRange {
    private int id;
    private String name;
    private double amount;
    private double amountNet;
    private int count;

    public ServiceRange(int pId, String pName, double pAmount, double pAmountNet, int pCount) {
        id = pId;
        name = pName;
        amount = pAmount;
        amountNet = pAmountNet;
        count = pCount;
    }

    public int getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public double getAmount() {
        return amount;
    }

    public double getAmountNet() {
        return amountNet;
    }

}
