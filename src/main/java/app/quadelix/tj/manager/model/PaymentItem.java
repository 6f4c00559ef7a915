/*
 * Immutable record of one payment search result: every field is set once in the constructor and
 * read through getters, with the numeric id also offered as text.
 */
package app.quadelix.tj.manager.model;

/**
 * One found payment, as the payments_search table and its service's name give it.
 */
public class PaymentItem {

    /**
     * Stored as an int but returned by getPayId as a decimal string, so 1042 comes back as "1042".
     */
    private final int payId;
    private final int serviceId;
    private final int paymentState;
    private final int resultCode;
    private final String serviceName;
    private final String account;
    /**
     * amount and amountNet are doubles, so sums over many items can show binary rounding, for
     * example 0.1 + 0.2 giving 0.30000000000000004.
     */
    private final double amount;
    private final double amountNet;

    public PaymentItem(int payId, int serviceId, int paymentState, int resultCode, String serviceName,
                       String account, double amount, double amountNet) {
        this.payId = payId;
        this.serviceId = serviceId;
        this.paymentState = paymentState;
        this.resultCode = resultCode;
        this.serviceName = serviceName;
        this.account = account;
        this.amount = amount;
        this.amountNet = amountNet;
    }

    public String getPayId() {
        return Integer.toString(payId);
    }

    public int getPaymentState() {
        return paymentState;
    }

    public int getServiceId() {
        return serviceId;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getAccount() {
        return account;
    }

    /** The service's name. */
    public String getDetails() {
        return serviceName;
    }

    public double getAmount() {
        return amount;
    }

    public double getAmountNet() {
        return amountNet;
    }
}
