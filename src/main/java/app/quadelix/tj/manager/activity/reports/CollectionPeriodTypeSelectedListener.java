/*
 * Records the period type shown by the collection form's spinner, for the activity to read later;
 * picking an entry triggers no reload.
 */
package app.quadelix.tj.manager.activity.reports;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the spinner position plus one in periodType, so the first entry gives 1, not 0.
 */
class CollectionPeriodTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    final CollectionActivity activity;

    CollectionPeriodTypeSelectedListener(CollectionActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The second entry gives 2 and the third gives 3, so the spinner's entry order fixes each
        // value.
        activity.periodType = position + 1;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
