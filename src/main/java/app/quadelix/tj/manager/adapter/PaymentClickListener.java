package app.quadelix.tj.manager.adapter;

import android.view.View;

/**
 * Tap handler for a row's balance icon. It carries the service and account the row had when it was
 * bound.
 */
class PaymentClickListener implements View.OnClickListener {
    final PaymentAdapter adapter;
    final int serviceId;
    final boolean enabled;
    final String account;

    PaymentClickListener(PaymentAdapter paymentAdapter, boolean enabled, int serviceId, String account) {
        this.adapter = paymentAdapter;
        this.enabled = enabled;
        this.serviceId = serviceId;
        this.account = account;
    }

    public void onClick(View view) {
        // Disabled rows still get this listener, and the flag makes their taps do nothing.
        if (this.enabled) {
            this.adapter.listener.onAction(this.serviceId, this.account);
        }
    }
}
