/*
 * Records which Option the user picked in a spinner on AgentsBalanceDetailsActivity by copying its
 * id into selectedOptionId, so later steps read the choice from the activity.
 */
package app.quadelix.tj.manager.activity.agents;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.quadelix.tj.manager.model.option.Option;

class BalanceDetailsItemSelectedListener implements AdapterView.OnItemSelectedListener {

    private final AgentsBalanceDetailsActivity activity;

    BalanceDetailsItemSelectedListener(AgentsBalanceDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
        ((TextView) v).setTextColor(Color.BLACK);
        // pos indexes optionAdapter, so this listener belongs on the spinner backed by that
        // adapter.
        Option option = activity.optionAdapter.getItem(pos);
        activity.selectedOptionId = option.getId();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // do nothing
    }
}
