/*
 * Holds one commission row: all seven values arrive through the constructor and are only read back
 * by getters, with no setters to change them later.
 */
package app.quadelix.tj.manager.model.agents;

/**
 * A sub-agent's commission for a month, as the local agentscom table holds it: details is the
 * agent's city, extraDetails its address, commissionStatus the award status (0 computed,
 * 1 approved, 2 paid) and status the agent's own status.
 */
public class AgentCommission {
    private int id;
    private String agentName;
    private String details;
    private String extraDetails;
    /**
     * Kept as a double exactly as passed in; this class does no rounding or formatting.
     */
    private double amount;
    /**
     * commissionStatus and status are two separate codes, one for the award and one for the agent,
     * so swapping the constructor arguments would go unnoticed at compile time.
     */
    private int commissionStatus;
    private int status;

    public AgentCommission(int pId, String pAgentName, String pDetails, String pExtraDetails, double pAmount,
                           int pCommissionStatus, int pStatus) {
        id = pId;
        agentName = pAgentName;
        details = pDetails;
        extraDetails = pExtraDetails;
        amount = pAmount;
        commissionStatus = pCommissionStatus;
        status = pStatus;
    }

    public int getId() {
        return id;
    }

    public String getAgentName() {
        return agentName;
    }

    public String getDetails() {
        return details;
    }

    public String getExtraDetails() {
        return extraDetails;
    }

    public double getAmount() {
        return amount;
    }

    public int getCommissionStatus() {
        return commissionStatus;
    }

    public int getStatus() {
        return status;
    }
}
