/*
 * Opens the turnover details screen for the date range and turnover type chosen on the turnover
 * screen.
 */
package app.quadelix.tj.manager.activity.reports;

import android.content.Intent;
import android.view.View;

class ReportsTurnoverDetailsClickListener implements View.OnClickListener {
    final ReportsTurnoverActivity activity;

    ReportsTurnoverDetailsClickListener(ReportsTurnoverActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        Intent toDetails = new Intent(activity.getApplicationContext(), ReportsTurnoverDetailsActivity.class);
        // Seconds are appended so the range covers whole minutes: a start of 10:15 becomes
        // 10:15:00 and an end of 10:15 becomes 10:15:59.
        toDetails.putExtra("date1", activity.startDate + " " + activity.startTime + ":00");
        toDetails.putExtra("date2", activity.endDate + " " + activity.endTime + ":59");
        toDetails.putExtra("pstate", activity.turnoverType);
        activity.startActivity(toDetails);
    }
}
