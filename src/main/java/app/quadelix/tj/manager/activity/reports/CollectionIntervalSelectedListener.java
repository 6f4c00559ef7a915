/*
 * Handles the interval spinner of the collection form. The position it stores also decides, in the
 * end-date click listener, whether the end date can be picked by hand.
 */
package app.quadelix.tj.manager.activity.reports;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the interval spinner position and then lets the activity recompute the date range.
 */
class CollectionIntervalSelectedListener implements AdapterView.OnItemSelectedListener {
    final CollectionActivity activity;

    CollectionIntervalSelectedListener(CollectionActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Set before updateDateRange; the picker click listeners compare this value with 9.
        activity.intervalIndex = position;
        activity.updateDateRange();
    }

    /**
     * With nothing selected, the last interval and date range stay in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
