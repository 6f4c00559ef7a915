/*
 * Opens a 24-hour start-time picker for the collection report, seeded with the activity's
 * startHour and startMinute, but only while intervalIndex is 9.
 */
package app.quadelix.tj.manager.activity.reports;

import android.app.TimePickerDialog;
import android.view.View;

class CollectionFromTimeClickListener implements View.OnClickListener {
    final CollectionActivity activity;

    CollectionFromTimeClickListener(CollectionActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        // The picked time is delivered to startTimeListener.
        if (activity.intervalIndex == 9) new TimePickerDialog(activity, activity.startTimeListener,
                activity.startHour,
                activity.startMinute,
                true
        ).show();
    }
}
