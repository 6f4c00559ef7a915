package app.quadelix.tj.manager.activity.reports;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the spinner position plus one in agentIndex, so the first entry gives 1, not 0.
 */
class CollectionMonthSelectedListener implements AdapterView.OnItemSelectedListener {
    final CollectionActivity activity;

    CollectionMonthSelectedListener(CollectionActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        activity.agentIndex = i + 1;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
