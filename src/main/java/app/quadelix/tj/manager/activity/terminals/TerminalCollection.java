/*
 * Holds one snapshot of a cassette or collection: terminal id and name, bill and coin counts and
 * sums, a total, a date and the item lists. MonitoringDetailsLoadTask builds one for the current
 * cassette with an empty date, and one for the last collection with its date. Fields are set only
 * in the constructor, and the lists are stored as the references passed in.
 */
package app.quadelix.tj.manager.activity.terminals;

import java.util.List;

public class TerminalCollection {
    int terminalId,  billsCount, coinsCount;
    String terminalName, date;
    double totalSum, billsSum, coinsSum;
    final MonitoringDetailsActivity activity;

    /**
     * Raw List types, so the elements are untyped here.
     */
    List bills, coins;

    /**
     * totalSum is stored as given and is not derived from billsSum and coinsSum. Callers pass the
     * sum of the two.
     */
    public TerminalCollection(MonitoringDetailsActivity activity, int terminalId, String terminalName, int billsCount, double billsSum, int coinsCount, double coinsSum, double totalSum, String date, List bills, List coins) {
        this.activity = activity;
        this.terminalId = terminalId;
        this.terminalName = terminalName;
        this.billsCount = billsCount;
        this.billsSum = billsSum;
        this.coinsCount = coinsCount;
        this.coinsSum = coinsSum;
        this.totalSum = totalSum;
        this.date = date;
        this.bills = bills;
        this.coins = coins;
    }

    public int getTerminalId() {
        return terminalId;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public int getBillsCount() {
        return billsCount;
    }

    public double getBillsSum() {
        return billsSum;
    }

    public int getCoinsCount() {
        return coinsCount;
    }

    public double getCoinsSum() {
        return coinsSum;
    }

    public double getTotalSum() {
        return totalSum;
    }

    public String getDate() {
        return date;
    }

    public List getBills() {
        return bills;
    }

    public List getCoins() {
        return coins;
    }

    @Override
    public String toString() {
        return "TerminalCollection{" +
                "terminalId=" + terminalId +
                ", terminalName='" + terminalName + '\'' +
                ", billscount=" + billsCount +
                ", billssum=" + billsSum +
                ", coinscount=" + coinsCount +
                ", coinssum=" + coinsSum +
                ", totalsum=" + totalSum +
                ", date='" + date + '\'' +
                ", bills=" + bills +
                ", coins=" + coins +
                '}';
    }
}
