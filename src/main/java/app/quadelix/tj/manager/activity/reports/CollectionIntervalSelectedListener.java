package app.quadelix.tj.manager.activity.reports;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the interval spinner position and then lets the activity recompute the date range.
 */
class CollectionPeriodSelectedListener implements AdapterView.OnItemSelectedListener {
    final CollectionActivity activity;

    CollectionPeriodSelectedListener(CollectionActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Set before updateDateRange; the picker click listeners compare this value with 9.
        activity.intervalIndex = i;
        activity.updateDateRange();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
