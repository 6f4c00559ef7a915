/*
 * Copies the payment type picked in a spinner into the activity's paymentType, which the details
 * listener later sends on as the "ptype" extra.
 */
package app.quadelix.tj.manager.activity.reports;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.quadelix.tj.manager.model.option.Pick;

class AccountPaymentTypeSelectListener implements AdapterView.OnItemSelectedListener {

    final ReportsAccountActivity activity;

    AccountPaymentTypeSelectListener(ReportsAccountActivity activity) {
        this.activity = activity;
    }

    /**
     * The row text is turned black only when a view is passed. The choice is then looked up by
     * position in activity.paymentTypeAdapter, so that adapter must back this spinner.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // установка цвета
        if (view != null)
            ((TextView) view).setTextColor(Color.BLACK);

        //присваиваем значение
        Pick o = (Pick) activity.paymentTypeAdapter.getItem(position);
        activity.paymentType = o.getId();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
