/*
 * Opens a 24-hour end-time picker for the collection report, seeded from endHour and endMinute,
 * but only while intervalIndex is 9.
 */
package app.quadelix.tj.manager.activity.reports;

import android.app.TimePickerDialog;
import android.view.View;

class CollectionToTimeClickListener implements View.OnClickListener {
    final CollectionActivity activity;

    CollectionToTimeClickListener(CollectionActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        // For any other intervalIndex the click is ignored.
        if (activity.intervalIndex == 9)
            new TimePickerDialog(activity, activity.endTimeListener,
                    activity.endHour,
                    activity.endMinute,
                    true
            ).show();
    }
}
