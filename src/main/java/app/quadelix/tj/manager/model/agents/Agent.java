/*
 * Plain holder for one agent row: the constructor copies its seven arguments into fields that have
 * getters but no setters, so the values stay as loaded.
 */
package app.quadelix.tj.manager.model.agents;

/**
 * A sub-agent as the local agents table holds it: details is its city, extraDetails its address.
 */
public class Agent {
    private int id;
    private String name;
    private String details;
    private String extraDetails;
    /**
     * balance and available are stored independently, and nothing here keeps one consistent with
     * the other.
     */
    private double balance;
    private double available;
    private int status;

    public Agent(int pId, String pName, String pDetails, String pExtraDetails, double pBalance, double pAvailable, int pStatus) {
        id = pId;
        name = pName;
        details = pDetails;
        extraDetails = pExtraDetails;
        balance = pBalance;
        available = pAvailable;
        status = pStatus;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDetails() {
        return details;
    }

    public String getExtraDetails() {
        return extraDetails;
    }

    public double getBalance() {
        return balance;
    }

    public double getAvailable() {
        return available;
    }

    public int getStatus() {
        return status;
    }
}
