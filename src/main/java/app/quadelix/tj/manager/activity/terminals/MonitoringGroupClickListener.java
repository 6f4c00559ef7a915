/*
 * Stops group headers from expanding or collapsing when tapped, because every group click is
 * reported as handled.
 */
package app.quadelix.tj.manager.activity.terminals;

import android.view.View;
import android.widget.ExpandableListView;

class MonitoringGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final MonitoringActivity activity;

    MonitoringGroupClickListener(MonitoringActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        // Returning true consumes the click before ExpandableListView's own expand or collapse
        // handling.
        return true;
    }
}
