/*
 * Opens a 24-hour time picker for the start time, preset to startHour and startMinute, only while
 * periodIndex is 9; otherwise the click does nothing.
 */
package app.quadelix.tj.manager.activity.reports;

import android.app.TimePickerDialog;
import android.view.View;

class SearchStartTimeClickListener implements View.OnClickListener {

    final ReportsSearchActivity activity;

    SearchStartTimeClickListener(ReportsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.periodIndex == 9) {
            new TimePickerDialog(activity, activity.startTimeListener, activity.startHour, activity.startMinute, true).show();
        }
    }
}
