/*
 * Opens the account details screen, packing the activity's current date range and its bank,
 * payment type, user and agent choices into intent extras.
 */
package app.quadelix.tj.manager.activity.reports;

import android.content.Intent;
import android.view.View;

class AccountDetailsOpenListener implements View.OnClickListener {

    final ReportsAccountActivity activity;

    AccountDetailsOpenListener(ReportsAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), ReportAccountDetailsActivity.class);
        // Seconds are appended to the bounds, ":00" to the start and ":59" to the end, so the
        // whole last minute of the period falls inside the range.
        intent.putExtra("date1", activity.startDateUs + " " + activity.startTime + ":00");
        intent.putExtra("date2", activity.endDateUs + " " + activity.endTime + ":59");
        intent.putExtra("bankid", activity.bankId);
        intent.putExtra("ptype", activity.paymentType);
        intent.putExtra("userid", activity.userId);
        intent.putExtra("agentid", activity.agentId);

        activity.startActivity(intent);
    }
}
