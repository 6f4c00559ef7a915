package app.quadelix.tj.manager.adapter;

/**
 * Gets the row's service id, only 90 or 98 from PaymentAdapter, and its account when the balance
 * icon is tapped.
 */
public interface PaymentListener {
    void onAction(int serviceId, String account);
}
