/*
 * Opens the report screen for the tapped menu entry, choosing the target by the item's id rather
 * than its list position.
 */
package app.quadelix.tj.manager.activity.reports;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.quadelix.tj.manager.model.ReportMenuItem;

class ReportsMenuItemClickListener implements AdapterView.OnItemClickListener {

    final ReportsActivity activity;

    ReportsMenuItemClickListener(ReportsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int i, long id) {
        // The item is read through parent, so this cast holds only if the list adapter supplies
        // ReportMenuItem objects.
        ReportMenuItem item = (ReportMenuItem) parent.getItemAtPosition(i);
        Intent intent = null;

        // Ids 2 to 5 map to the search, account, turnover and collection screens; any other id
        // leaves intent null and the tap does nothing.
        switch (item.getId()) {
            case 2:
                intent = new Intent(activity.getApplicationContext(), ReportsSearchActivity.class);
                break;
            case 3:
                intent = new Intent(activity.getApplicationContext(), ReportsAccountActivity.class);
                break;
            case 4:
                intent = new Intent(activity.getApplicationContext(), ReportsTurnoverActivity.class);
                break;
            case 5:
                intent = new Intent(activity.getApplicationContext(), CollectionActivity.class);
                break;
            default:
                break;
        }

        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
