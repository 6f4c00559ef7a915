/*
 * Handles a pick in the collection form's agent spinner: it colours the chosen row black, stores
 * the picked item's id in agentId and reloads the terminal list for that agent. It reads
 * agentAdapter at call time, and the cast requires every item to be a Choice.
 */
package app.quadelix.tj.manager.activity.reports;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.quadelix.tj.manager.model.option.Choice;

/**
 * Uses the chosen Choice's id, not its spinner position, and reloads terminals for it.
 */
class CollectionAgentSelectedListener implements AdapterView.OnItemSelectedListener {
    final CollectionActivity activity;

    CollectionAgentSelectedListener(CollectionActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
        // The view can be null when selection happens without a laid-out item; the cast expects a
        // TextView row.
        if (view != null) {
            ((TextView) view).setTextColor(Color.BLACK);
        }
        Choice item = (Choice) activity.agentAdapter.getItem(index);
        activity.agentId = item.getId();
        // Passes the id just stored, so the terminals are reloaded for the same agent that agentId
        // names.
        activity.refreshTerminals(activity.agentId);
    }

    /**
     * With nothing selected, agentId and the terminal list keep their previous state.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
