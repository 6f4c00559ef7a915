/*
 * Opens a 24-hour start-time picker on the turnover screen, seeded from startHour and startMinute,
 * but only while periodIndex is 9.
 */
package app.quadelix.tj.manager.activity.reports;

import android.app.TimePickerDialog;
import android.view.View;

class ReportsTurnoverFromTimeClickListener implements View.OnClickListener {
    final ReportsTurnoverActivity activity;

    ReportsTurnoverFromTimeClickListener(ReportsTurnoverActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
       // Any other period index ignores the click.
       if(activity.periodIndex == 9) new TimePickerDialog(activity, activity.startTimeListener,
                activity.startHour,
                activity.startMinute,
                true
        ).show();
    }
}
