/*
 * On a swipe-to-refresh gesture, creates a MonitoringLoadTask from the activity's current
 * filterType with false, stores it in the activity's loadTask and starts it.
 */
package app.quadelix.tj.manager.activity.terminals;

import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class MonitoringRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MonitoringActivity activity;

    MonitoringRefreshListener(MonitoringActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        Log.d("REFRESH", "onRefresh called from SwipeRefreshLayout");
        // Storing the task in the activity replaces any earlier reference there.
        this.activity.loadTask = new MonitoringLoadTask(this.activity, this.activity.filterType, false);
        this.activity.loadTask.execute();
    }
}
