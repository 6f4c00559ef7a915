/*
 * Opens an end-date picker on the turnover screen, seeded from endYear, endMonth and endDay, but
 * only while periodIndex is 9.
 */
package app.quadelix.tj.manager.activity.reports;

import android.app.DatePickerDialog;
import android.view.View;

class ReportsTurnoverToDateClickListener implements View.OnClickListener {
    final ReportsTurnoverActivity activity;

    ReportsTurnoverToDateClickListener(ReportsTurnoverActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        // endMonth is 1-based, hence the minus 1 for the picker.
        if(activity.periodIndex == 9)
            new DatePickerDialog(activity, activity.endDateListener, activity.endYear, activity.endMonth - 1, activity.endDay).show();
    }
}
