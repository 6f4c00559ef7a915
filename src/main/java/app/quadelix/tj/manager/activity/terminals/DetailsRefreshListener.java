/*
 * Handles the swipe-to-refresh gesture on the details screen by calling
 * activity.loadDetails(false) each time the user pulls down.
 */
package app.quadelix.tj.manager.activity.terminals;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class DetailsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MonitoringDetailsActivity activity;

    DetailsRefreshListener(MonitoringDetailsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onRefresh() {
        activity.loadDetails(false);
    }
}
