/*
 * Opens the search details screen with the chosen date range, the typed account and
 * selectedInterval as the "pstate" extra.
 */
package app.quadelix.tj.manager.activity.reports;

import android.content.Intent;
import android.view.View;

class SearchDetailsOpenListener implements View.OnClickListener {

    final ReportsSearchActivity activity;

    SearchDetailsOpenListener(ReportsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), ReportSearchDetailsActivity.class);
        // Seconds ":00" and ":59" are added so the end bound covers its whole last minute.
        intent.putExtra("date1", activity.startDate + " " + activity.startTime + ":00");
        intent.putExtra("date2", activity.endDate + " " + activity.endTime + ":59");
        intent.putExtra("account", activity.accountField.getText().toString());
        intent.putExtra("pstate", activity.selectedInterval);
        activity.startActivity(intent);
    }
}
