/*
 * Click handler for the collection form's end-date field. For every other interval choice the
 * click does nothing and the field stays as it is.
 */
package app.quadelix.tj.manager.activity.reports;

import android.app.DatePickerDialog;
import android.view.View;

/**
 * Opens a date picker over the end-date fields, only while intervalIndex is 9.
 */
class CollectionToDateClickListener implements View.OnClickListener {
    final CollectionActivity activity;

    CollectionToDateClickListener(CollectionActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        // The picker takes a 0-based month, so the 1-based endMonth is lowered by one: 3 for March
        // becomes 2.
        if (activity.intervalIndex == 9)
            new DatePickerDialog(activity, activity.endDateListener, activity.endYear, activity.endMonth - 1, activity.endDay).show();
    }
}
