/*
 * Holds one terminal collection row: counts and sums for bills and coins, a check amount and other
 * record fields, plus bill and coin item lists parsed from strings by CartSummary. Values are
 * fixed at construction and only getters follow. The coin sum may be derived from the parsed coin
 * list instead of the given value.
 */
package app.quadelix.tj.manager.activity.reports;

import app.quadelix.tj.manager.util.CartSummary;

import java.util.List;

public class TerminalCollection {
    final CollectionResultActivity activity;
    int terminalId;
    String terminalName;
    int billsCount;
    double billsSum;
    int coinsCount;
    double coinsSum;
    double checkAmount;
    int periodType;
    String incassated;
    String incassatedServer;
    /**
     * Item lists as returned by CartSummary.getItems for the bills and coins strings passed in.
     */
    List bills;
    List coins;
    int manual;
    String comment;
    String user;

    public TerminalCollection(CollectionResultActivity activity, int terminalId, String terminalName,
                              int billsCount, double billsSum, int coinsCount, double coinsSum,
                              double checkAmount, int periodType, String incassated, String incassatedServer,
                              String bills, String coins, int manual, String comment, String user) {
        this.activity = activity;
        this.terminalId = terminalId;
        this.terminalName = terminalName;
        this.billsCount = billsCount;
        this.billsSum = billsSum;
        this.coinsCount = coinsCount;
        this.coinsSum = coinsSum;
        this.checkAmount = checkAmount;
        this.periodType = periodType;
        this.incassated = incassated;
        this.incassatedServer = incassatedServer;
        this.manual = manual;
        this.comment = comment;
        this.user = user;

        // Both summaries are built even when a count is zero; the lists come from getItems, and
        // the coins total is read only in the fallback below.
        CartSummary billsSummary = new CartSummary(bills);
        CartSummary coinsSummary = new CartSummary(coins);
        this.bills = billsSummary.getItems();
        this.coins = coinsSummary.getItems();

        // Coins sum missing from the server: take it from the parsed coin list
        if ((coinsCount > 0) && (coinsSum == 0.0)) {
            // Example: coinsCount 4 with coinsSum 0.0 takes the parsed total; coinsCount 0 keeps
            // 0.0, and bills have no such fallback.
            this.coinsSum = coinsSummary.getTotal();
        }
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

    /**
     * May be the CartSummary total rather than the constructor argument, through the fallback in
     * the constructor.
     */
    public double getCoinsSum() {
        return coinsSum;
    }

    public double getCheckAmount() {
        return checkAmount;
    }

    public int getPeriodType() {
        return periodType;
    }

    public String getIncassated() {
        return incassated;
    }

    public String getIncassatedServer() {
        return incassatedServer;
    }

    public List getBills() {
        return bills;
    }

    public List getCoins() {
        return coins;
    }

    public int getManual() {
        return manual;
    }

    public String getComment() {
        return comment;
    }

    public String getUser() {
        return user;
    }

    /**
     * Lists every field except the activity, including the parsed bill and coin lists.
     */
    @Override
    public String toString() {
        return "TerminalCollection{terminalId=" + terminalId + ", terminalName='" + terminalName + "', billscount="
                + billsCount + ", billssum=" + billsSum + ", coinscount=" + coinsCount + ", coinssum=" + coinsSum
                + ", checkamount=" + checkAmount + ", periodtype=" + periodType + ", incassated='" + incassated + '\''
                + ", incassatedserver='" + incassatedServer + '\'' + ", bills=" + bills + ", coins=" + coins
                + ", manual=" + manual + ", comment='" + comment + '\'' + ", user='" + user + '\'' + '}';
    }
}
