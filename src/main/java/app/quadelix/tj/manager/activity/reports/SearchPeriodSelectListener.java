/*
 * Records the chosen period spinner position as periodIndex and asks the activity to recompute its
 * date range.
 */
package app.quadelix.tj.manager.activity.reports;

import android.view.View;
import android.widget.AdapterView;

class SearchPeriodSelectListener implements AdapterView.OnItemSelectedListener {

    final ReportsSearchActivity activity;

    SearchPeriodSelectListener(ReportsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The index is stored before updateDateRange runs, and the date and time click listeners
        // open pickers only when it is 9.
        activity.periodIndex = position;
        activity.updateDateRange();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
