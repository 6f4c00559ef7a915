/*
 * Passes each spinner selection position straight to setPaymentType on the turnover screen, which
 * turns the position into a payment type.
 */
package app.quadelix.tj.manager.activity.reports;

import android.view.View;
import android.widget.AdapterView;

class ReportsTurnoverTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    final ReportsTurnoverActivity activity;

    ReportsTurnoverTypeSelectedListener(ReportsTurnoverActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        activity.setPaymentType(position);
    }

    /**
     * Clearing the selection leaves the payment type unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
