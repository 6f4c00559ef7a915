/*
 * Opens the details screen for a tapped terminal row. It reads the terminal from the activity's
 * agents list and passes its id and name as the "termid" and "termname" extras that
 * MonitoringDetailsActivity reads.
 */
package app.quadelix.tj.manager.activity.terminals;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import app.quadelix.tj.manager.model.tree.Node;
import app.quadelix.tj.manager.model.tree.TerminalItem;

class MonitoringChildClickListener implements ExpandableListView.OnChildClickListener {
    final MonitoringActivity activity;

    MonitoringChildClickListener(MonitoringActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        // The group at groupPosition must be a Node whose children are TerminalItems, or the casts
        // throw ClassCastException.
        TerminalItem terminal = (TerminalItem) ((Node) this.activity.agents.get(groupPosition)).getChildren().get(childPosition);
        Intent intent = new Intent(this.activity.getApplicationContext(), MonitoringDetailsActivity.class);
        intent.putExtra("termid", terminal.getTermId());
        intent.putExtra("termname", terminal.getTermName());
        this.activity.startActivity(intent);
        // Returning false reports the click as not handled.
        return false;
    }
}
