/*
 * On a group header tap in CommissionActivity's expandable list, it takes focus away from the
 * editCom field if the layout has one. It then returns false, so the list still expands or
 * collapses the group.
 */
package app.quadelix.tj.manager.activity.agents;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import app.quadelix.tj.manager.R;

class CommissionGroupClickListener implements ExpandableListView.OnGroupClickListener {

    private final CommissionActivity activity;

    CommissionGroupClickListener(CommissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        EditText editCom = activity.findViewById(R.id.editCom);
        if (editCom != null) editCom.clearFocus();

        return false;
    }
}
