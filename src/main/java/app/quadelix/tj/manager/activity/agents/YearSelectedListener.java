/*
 * Keeps AgentsCommissionsActivity.year in step with the year spinner by taking the id of the
 * selected Preset item, which the search button later sends on.
 */
package app.quadelix.tj.manager.activity.agents;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.quadelix.tj.manager.model.option.Preset;

class YearSelectedListener implements AdapterView.OnItemSelectedListener {

    final AgentsCommissionsActivity activity;

    YearSelectedListener(AgentsCommissionsActivity activity) { this.activity = activity; }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // The item view may be null, so the black text colour is set only when a view is given.
        if (view != null)
            ((TextView) view).setTextColor(Color.BLACK);

        Preset preset = (Preset) activity.yearAdapter.getItem(pos);
        activity.year = preset.getId();
    }

    /**
     * With nothing selected, year keeps its previous value.
     */
    public void onNothingSelected(AdapterView<?> parent) { }
}
