/*
 * Copies the user picked in a spinner into the report activity's userId, which the details
 * listener later sends on as the "userid" extra.
 */
package app.quadelix.tj.manager.activity.reports;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.quadelix.tj.manager.model.option.Candidate;

class AccountUserSelectListener implements AdapterView.OnItemSelectedListener {

    final ReportsAccountActivity activity;

    AccountUserSelectListener(ReportsAccountActivity activity) {
        this.activity = activity;
    }

    /**
     * The row text is turned black only when a view is passed. The choice is then looked up by
     * position in activity.userAdapter, so that adapter must be the one behind this spinner.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // установка цвета
        if (view != null)
            ((TextView) view).setTextColor(Color.BLACK);

        //присваиваем значение
        Candidate o = (Candidate) activity.userAdapter.getItem(position);
        activity.userId = o.getId();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
