package app.quadelix.tj.manager.adapter;

/**
 * Gets the row's action code, only 90 or 98 from PaymentAdapter, and its account when the balance
 * icon is tapped.
 */
public interface PaymentListener {
    void onAction(int i, String str);
}
