/*
 * Copies the bank picked in a spinner into the report activity's bankId, which the details
 * listener later sends on as the "bankid" extra.
 */
package app.quadelix.tj.manager.activity.reports;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.quadelix.tj.manager.model.option.Option;

class AccountBankSelectListener implements AdapterView.OnItemSelectedListener {

    final ReportsAccountActivity activity;

    AccountBankSelectListener(ReportsAccountActivity activity) {
        this.activity = activity;
    }

    /**
     * The row text is turned black only when a view is passed. The choice is then looked up by
     * position in activity.bankAdapter, so that adapter must be the one feeding this spinner.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // установка цвета
        if (view != null)
            ((TextView) view).setTextColor(Color.BLACK);

        //присваиваем значение
        Option o = (Option) activity.bankAdapter.getItem(position);
        activity.bankId = o.getId();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
