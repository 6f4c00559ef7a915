/*
 * Handles the operation spinner on AgentsBalanceDetailsActivity. The chosen Pick's id becomes
 * selectedOperation, the same field BalanceRadioCheckedListener writes, and the action button
 * label follows it.
 */
package app.quadelix.tj.manager.activity.agents;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.model.option.Pick;

class BalanceSpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

    private final AgentsBalanceDetailsActivity activity;

    BalanceSpinnerSelectedListener(AgentsBalanceDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        ((TextView) view).setTextColor(Color.BLACK);
        Pick pick = activity.pickAdapter.getItem(pos);
        // This overwrites the value the radio group set, so whichever listener fired last decides
        // the operation.
        activity.selectedOperation = pick.getId();

        // Only ids 5, 7, 12 and 13 change the label. Any other id is still stored in
        // selectedOperation but keeps the previous button text.
        switch (activity.selectedOperation) {
            case 5: // charge
                activity.actionButton.setText(activity.getResources().getString(R.string.fin_btn_credit));
                break;
            case 7: // withdraw
                activity.actionButton.setText(activity.getResources().getString(R.string.fin_btn_withdraw));
                break;
            case 13:
                activity.actionButton.setText(activity.getResources().getString(R.string.fin_btn_repay));
                break;
            case 12:
                activity.actionButton.setText(activity.getResources().getString(R.string.fin_btn_debt));
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
        // do nothing
    }
}
