package app.quadelix.tj.manager.adapter;

import android.view.View;

/**
 * Tap handler for a row's balance icon. It carries the action and account the row had when it was
 * bound.
 */
class PaymentClickListener implements View.OnClickListener {
    final PaymentAdapter adapter;
    final int action;
    final boolean enabled;
    final String text;

    PaymentClickListener(PaymentAdapter paymentAdapter, boolean enabled, int action, String text) {
        this.adapter = paymentAdapter;
        this.enabled = enabled;
        this.action = action;
        this.text = text;
    }

    public void onClick(View view) {
        // Disabled rows still get this listener, and the flag makes their taps do nothing.
        if (this.enabled) {
            this.adapter.listener.onAction(this.action, this.text);
        }
    }
}
