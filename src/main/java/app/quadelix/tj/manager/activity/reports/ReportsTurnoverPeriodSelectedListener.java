/*
 * Stores the chosen spinner position as periodIndex and recalculates the range through
 * updateDateRange; the date and time pickers open only while that index is 9.
 */
package app.quadelix.tj.manager.activity.reports;

import android.view.View;
import android.widget.AdapterView;

class ReportsTurnoverPeriodSelectedListener implements AdapterView.OnItemSelectedListener {
    final ReportsTurnoverActivity activity;

    ReportsTurnoverPeriodSelectedListener(ReportsTurnoverActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        activity.periodIndex = position;
        activity.updateDateRange();
    }

    /**
     * Clearing the selection keeps the previous periodIndex.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
