package app.quadelix.tj.manager.activity.reports;

import android.view.View;
import android.widget.AdapterView;

class SearchPstateSelectListener implements AdapterView.OnItemSelectedListener {

    final ReportsSearchActivity activity;

    SearchPstateSelectListener(ReportsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The raw spinner position is passed on; setPstate turns it into the payment state the
        // details screen later receives.
        activity.setPstate(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
