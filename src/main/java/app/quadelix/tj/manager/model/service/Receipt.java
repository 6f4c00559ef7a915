/*
 * Immutable record of one transfer receipt. The constructor fixes all eleven fields and the
 * getters read them back, while getDetails builds its text from the date and bank name on every
 * call.
 */
package app.quadelix.tj.manager.model.service;

/**
 * One row of the local receipts table: a movement of money between two agents.
 */
public class Receipt {

    private final int receiptId;
    private final String receiptDate;
    private final int type;
    private final String name;
    private final double amount;
    private final double balance;
    private final int sourceId;
    private final int targetId;
    private final String from;
    private final String to;
    /**
     * Read only inside getDetails; it has no getter of its own.
     */
    private final String bankName;

    public Receipt(int receiptId, String receiptDate, int type, String name, double amount, double balance,
                   int sourceId, int targetId, String from, String to, String bankName) {
        this.receiptId = receiptId;
        this.receiptDate = receiptDate;
        this.type = type;
        this.name = name;
        this.amount = amount;
        // balance is stored alongside amount as given; this class does not derive one from the
        // other.
        this.balance = balance;
        this.sourceId = sourceId;
        this.targetId = targetId;
        this.from = from;
        this.to = to;
        this.bankName = bankName;
    }

    public int getReceiptId() {
        return receiptId;
    }

    public String getReceiptDate() {
        return receiptDate;
    }

    /** The payment type (ptype), which picks the arrow. */
    public int getType() {
        return type;
    }

    /** The payment type's name. */
    public String getName() {
        return name;
    }

    public double getAmount() {
        return amount;
    }

    public double getBalance() {
        return balance;
    }

    /** The id of the agent the money came from. */
    public int getSourceId() {
        return sourceId;
    }

    /** The id of the agent the money went to. */
    public int getTargetId() {
        return targetId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /** The date and the bank. */
    public String getDetails() {
        // Plain concatenation: a receiptDate "D" and bankName "B" give "D, B", and a null bankName
        // yields the text "null" after the comma.
        return receiptDate + ", " + bankName;
    }
}
