/*
 * Opens a 24-hour end-time picker on the turnover screen, seeded from endHour and endMinute, but
 * only while periodIndex is 9.
 */
package app.quadelix.tj.manager.activity.reports;

import android.app.TimePickerDialog;
import android.view.View;

class ReportsTurnoverToTimeClickListener implements View.OnClickListener {
    final ReportsTurnoverActivity activity;

    ReportsTurnoverToTimeClickListener(ReportsTurnoverActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        // Any other period index ignores the click.
        if(activity.periodIndex == 9)  new TimePickerDialog(activity, activity.endTimeListener,
                activity.endHour,
                activity.endMinute,
                true
        ).show();
    }
}
