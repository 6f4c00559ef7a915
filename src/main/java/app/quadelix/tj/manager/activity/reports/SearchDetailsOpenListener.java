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
        // The seconds close the range: 08:30 to 17:45 is sent as 08:30:00 to 17:45:59.
        intent.putExtra("date1", activity.dateFrom + " " + activity.timeFrom + ":00");
        intent.putExtra("date2", activity.dateTo + " " + activity.timeTo + ":59");
        // The account is read from the field at click time and may be empty.
        intent.putExtra("account", activity.accountEdit.getText().toString());
        intent.putExtra("pstate", activity.pstate);
        activity.startActivity(intent);
    }
}
