/*
 * Holds one terminal's monitoring values. The constructor sets all fourteen fields, and no method
 * changes them afterwards, although the fields are not declared final.
 */
package app.quadelix.tj.manager.model.tree;

/**
 * A monitored terminal, a child of its agent's Node, as the monitor_terminals table holds it.
 * lastActivity and lastPayment are minutes since the terminal's last connection and payment.
 */
public class TerminalItem {
    private int termId;
    private int agentId;
    private String termName;
    private int status;
    /**
     * lastActivity and lastPayment are ints, so they hold whole minutes only; any fraction must be
     * dropped before the value is passed in.
     */
    private int lastActivity;
    private int lastPayment;
    /**
     * These flags are ints rather than booleans, so callers compare them with a number instead of
     * using them directly as conditions.
     */
    private int casseteIsFull;
    private int bills;
    private int hasCcWarnings;
    private int hasCcErrors;
    private int hasPWarnings;
    private int hasPErrors;
    /**
     * ccStatus and pStatus are free text kept beside the numeric flags; nothing here checks that
     * the text and the flags agree.
     */
    private String ccStatus;
    private String pStatus;

    public TerminalItem(int termId, int agentId, String termName, int status, int lastActivity, int lastPayment,
                        int casseteIsFull, int bills, int hasCcWarnings, int hasCcErrors, int hasPWarnings,
                        int hasPErrors, String ccStatus, String pStatus) {
        this.termId = termId;
        this.agentId = agentId;
        this.termName = termName;
        this.status = status;
        this.lastActivity = lastActivity;
        this.lastPayment = lastPayment;
        this.casseteIsFull = casseteIsFull;
        this.bills = bills;
        this.hasCcWarnings = hasCcWarnings;
        this.hasCcErrors = hasCcErrors;
        this.hasPWarnings = hasPWarnings;
        this.hasPErrors = hasPErrors;
        this.ccStatus = ccStatus;
        this.pStatus = pStatus;
    }

    public int getTermId() {
        return termId;
    }

    public String getTermName() {
        return termName;
    }

    public int getStatus() {
        return status;
    }

    public int getLastActivity() {
        return lastActivity;
    }

    public int getLastPayment() {
        return lastPayment;
    }

    public int getCasseteIsFull() {
        return casseteIsFull;
    }

    public int getBills() {
        return bills;
    }

    public int getHasCcErrors() {
        return hasCcErrors;
    }

    public int getHasPErrors() {
        return hasPErrors;
    }

    public String getCcStatus() {
        return ccStatus;
    }

    public String getPStatus() {
        return pStatus;
    }
}
