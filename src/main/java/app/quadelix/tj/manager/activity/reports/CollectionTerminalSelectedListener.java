/*
 * Handles a pick in the collection form's terminal spinner: it colours the chosen row black and
 * records the picked terminal in the activity. It reads terminalAdapter at call time, so it always
 * uses the list the activity currently holds.
 */
package app.quadelix.tj.manager.activity.reports;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.quadelix.tj.manager.model.option.Alternative;

/**
 * Stores the chosen Alternative's id, not the spinner position, in terminalId.
 */
class CollectionTerminalSelectedListener implements AdapterView.OnItemSelectedListener {
    final CollectionActivity activity;

    CollectionTerminalSelectedListener(CollectionActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
        // The view may be null, so the color is set only when a row view exists.
        if (view != null) {
            ((TextView) view).setTextColor(Color.BLACK);
        }
        // The cast requires every item in terminalAdapter to be an Alternative.
        Alternative item = (Alternative) activity.terminalAdapter.getItem(index);
        activity.terminalId = item.getId();
    }

    /**
     * With nothing selected, terminalId keeps its previous value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
