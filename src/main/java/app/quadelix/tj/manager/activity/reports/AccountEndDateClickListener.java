/*
 * Opens the end-date picker only while periodIndex is 9; for any other period index the click does
 * nothing.
 */
package app.quadelix.tj.manager.activity.reports;

import android.app.DatePickerDialog;
import android.view.View;

class AccountEndDateClickListener implements View.OnClickListener {

    final ReportsAccountActivity activity;

    AccountEndDateClickListener(ReportsAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.periodIndex == 9) {
            // endMonth is kept one-based, so 1 is subtracted to get the picker's zero-based month.
            new DatePickerDialog(activity, activity.endDateListener, activity.endYear, activity.endMonth - 1, activity.endDay).show();
        }
    }
}
