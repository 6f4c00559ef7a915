/*
 * Opens the start-date picker only while periodIndex is 9; for any other period index the click
 * does nothing.
 */
package app.quadelix.tj.manager.activity.reports;

import android.app.DatePickerDialog;
import android.view.View;

class AccountStartDateClickListener implements View.OnClickListener {

    final ReportsAccountActivity activity;

    AccountStartDateClickListener(ReportsAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.periodIndex == 9) {
            // startMonth is kept one-based, so 1 is subtracted to get the picker's zero-based
            // month.
            new DatePickerDialog(activity, activity.startDateListener, activity.startYear, activity.startMonth - 1, activity.startDay).show();
        }
    }
}
