package app.quadelix.tj.manager.activity.agents;

import android.view.View;
import android.widget.ExpandableListView;

import app.quadelix.tj.manager.model.Charge;
import app.quadelix.tj.manager.model.Group;

/**
 * Returning false leaves child clicks unhandled, so the list's default handling still applies.
 */
class CommissionChildClickListener implements ExpandableListView.OnChildClickListener {

    private final CommissionActivity activity;

    CommissionChildClickListener(CommissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Positions index activity.groups directly, so the list adapter must be built from that
        // same list.
        Group group = activity.groups.get(groupPosition);
        Charge child = group.getItems().get(childPosition);
        return false;
    }
}
