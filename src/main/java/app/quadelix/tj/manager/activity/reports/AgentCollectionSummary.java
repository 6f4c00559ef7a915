/*
 * Holds one agent's collection summary: a list of TerminalCollection rows plus bill, coin and
 * total counts and sums for them. setCollections stores the list and derives the figures from it,
 * and the setters let a caller write the figures directly instead. One constructor fills only a
 * total count, the other only the agent's id and name.
 */
package app.quadelix.tj.manager.activity.reports;

import java.util.ArrayList;

public class AgentCollectionSummary {
    /**
     * Raw list; recalculateTotals and CollectionChildClickListener cast each element to
     * TerminalCollection, so an element of any other type throws ClassCastException there.
     */
    ArrayList collections;
    int billsCount = 0;
    Double billsSum = 0.0;
    int coinsCount = 0;
    Double coinsSum = 0.0;
    /**
     * Sum of bills plus coins over the collections; checkAmount is not counted in it.
     */
    Double totalAmount = 0.0;
    int totalCount = 0;
    int agentId = 0;
    String agentName;
    final CollectionResultActivity activity;

    public AgentCollectionSummary(CollectionResultActivity activity, int totalCount) {
        this.activity = activity;
        collections = new ArrayList();
        this.totalCount = totalCount;
    }

    public AgentCollectionSummary(CollectionResultActivity activity, int agentId, String agentName) {
        this.activity = activity;
        collections = new ArrayList();
        this.agentId = agentId;
        this.agentName = agentName;
    }

    /**
     * Adds each collection's counts and sums onto the current field values. Example: a collection
     * with billsSum 100.0 and coinsSum 5.5 adds 105.5 to totalAmount. An empty list leaves every
     * figure as it was.
     */
    private void recalculateTotals() {
        for (int i = 0; i < collections.size(); i++) {
            TerminalCollection collection = (TerminalCollection) collections.get(i);
            billsCount += collection.getBillsCount();
            billsSum += collection.getBillsSum();
            coinsCount += collection.getCoinsCount();
            coinsSum += collection.getCoinsSum();
            totalAmount += collection.getBillsSum() + collection.getCoinsSum();
        }
    }

    public int getAgentId() {
        return agentId;
    }

    public void setBillsCount(int billsCount) {
        this.billsCount = billsCount;
    }

    public void setBillsSum(Double billsSum) {
        this.billsSum = billsSum;
    }

    public void setCoinsCount(int coinsCount) {
        this.coinsCount = coinsCount;
    }

    public void setCoinsSum(Double coinsSum) {
        this.coinsSum = coinsSum;
    }

    public void setCollections(ArrayList collections) {
        this.collections = collections;
        recalculateTotals();
        // Runs after the totals, so totalCount becomes the number of collections, e.g. 3 for three
        // terminals, replacing any value given to the constructor.
        this.totalCount = collections.size();
    }

    public String getAgentName() {
        return agentName;
    }

    public ArrayList getCollections() {
        return collections;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getBillsCount() {
        return billsCount;
    }

    public Double getBillsSum() {
        return billsSum;
    }

    public int getCoinsCount() {
        return coinsCount;
    }

    public Double getCoinsSum() {
        return coinsSum;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public String toString() {
        return "Agent{agentId=" + agentId + ", agentName='" + agentName + "', billscount=" + billsCount
                + ", billssum=" + billsSum + ", coinscount=" + coinsCount + ", coinssum=" + coinsSum
                + ", totalamount=" + totalAmount + ", totalcount=" + totalCount + ", collections=" + collections + '}';
    }
}
