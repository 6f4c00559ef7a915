/*
 * Copies the agent picked in a spinner into the report activity's agentId, which the details
 * listener later sends on as the "agentid" extra.
 */
package app.quadelix.tj.manager.activity.reports;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.quadelix.tj.manager.model.option.Choice;

class AccountAgentSelectListener implements AdapterView.OnItemSelectedListener {

    final ReportsAccountActivity activity;

    AccountAgentSelectListener(ReportsAccountActivity activity) {
        this.activity = activity;
    }

    /**
     * The row text is turned black only when a view is passed. The choice is then looked up by
     * position in activity.agentAdapter, so that adapter must be the one behind this spinner.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // установка цвета
        if (view != null)
            ((TextView) view).setTextColor(Color.BLACK);

        //присваиваем значение
        Choice o = (Choice) activity.agentAdapter.getItem(position);
        activity.agentId = o.getId();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
