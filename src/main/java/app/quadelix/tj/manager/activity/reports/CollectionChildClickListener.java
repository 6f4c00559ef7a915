/*
 * Opens the detail view for a tapped child row of the collections list, mapping the group to an
 * agent summary and the child to one of its terminal collections.
 */
package app.quadelix.tj.manager.activity.reports;

import android.view.View;
import android.widget.ExpandableListView;

class CollectionChildClickListener implements ExpandableListView.OnChildClickListener {
    final CollectionResultActivity activity;

    CollectionChildClickListener(CollectionResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        AgentCollectionSummary agent = (AgentCollectionSummary) activity.agentRows.get(groupPosition);
        TerminalCollection collection = (TerminalCollection) agent.getCollections().get(childPosition);
        activity.showDetails(collection);
        // False reports the click as not consumed to the list view.
        return false;
    }
}
