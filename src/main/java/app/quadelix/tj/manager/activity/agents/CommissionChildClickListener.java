/*
 * Child-row click handler for CommissionActivity's expandable list. It does nothing and returns
 * false, leaving the click to the list's default handling.
 */
package app.quadelix.tj.manager.activity.agents;

import android.view.View;
import android.widget.ExpandableListView;

class CommissionChildClickListener implements ExpandableListView.OnChildClickListener {

    private final CommissionActivity activity;

    CommissionChildClickListener(CommissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return false;
    }
}
