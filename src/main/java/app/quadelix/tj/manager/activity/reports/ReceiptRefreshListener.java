/*
 * A swipe-to-refresh gesture on the receipt screen reloads the receipt through the activity,
 * passing false as its flag.
 */
package app.quadelix.tj.manager.activity.reports;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class ReceiptRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ReceiptActivity activity;

    ReceiptRefreshListener(ReceiptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadReceipt(false);
    }
}
