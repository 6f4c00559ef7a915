/*
 * Keeps AgentsCommissionsActivity.month in step with the month spinner by taking the id of the
 * selected Selection item, which the search button later sends on.
 */
package app.quadelix.tj.manager.activity.agents;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.quadelix.tj.manager.model.option.Selection;

class MonthSelectedListener implements AdapterView.OnItemSelectedListener {

    final AgentsCommissionsActivity activity;

    MonthSelectedListener(AgentsCommissionsActivity activity) { this.activity = activity; }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // The item view may be null, so the black text colour is set only when a view is given.
        if (view != null)
            ((TextView) view).setTextColor(Color.BLACK);

        Selection selection = (Selection) activity.monthAdapter.getItem(pos);
        activity.month = selection.getId();
    }

    /**
     * With nothing selected, month keeps its previous value.
     */
    public void onNothingSelected(AdapterView<?> parent) { }
}
