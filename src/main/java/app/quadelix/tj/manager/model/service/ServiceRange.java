package app.quadelix.tj.manager.model.service;

public class ServiceRange {
    private int id;
    private String name;
    private double minAmount;
    private double maxAmount;
    private int sortOrder;

    /**
     * Values are stored as given; nothing here checks that pMinAmount is not above pMaxAmount, so
     * callers must keep that order.
     */
    public ServiceRange(int pId, String pName, double pMinAmount, double pMaxAmount, int pSortOrder) {
        id = pId;
        name = pName;
        minAmount = pMinAmount;
        maxAmount = pMaxAmount;
        sortOrder = pSortOrder;
    }

    public int getId() {
        return id;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getName() {
        return name;
    }

    public double getMinAmount() {
        return minAmount;
    }

    public double getMaxAmount() {
        return maxAmount;
    }

}
