/*
 * Reacts to the credit/withdraw radio group on AgentsBalanceDetailsActivity by writing the
 * activity fields that the submit step and other listeners read. It also rebuilds the operation
 * spinner when the activity's limit no longer matches the global one.
 */
package app.quadelix.tj.manager.activity.agents;

import android.widget.ArrayAdapter;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import app.quadelix.tj.manager.R;

/**
 * Switches the details screen between credit and withdraw: action, button text and colour,
 * background and selectedOperation.
 */
class BalanceRadioCheckedListener implements RadioGroup.OnCheckedChangeListener {

    private final AgentsBalanceDetailsActivity activity;

    BalanceRadioCheckedListener(AgentsBalanceDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Credit maps to operation 5 and withdraw to 7, the same ids
        // BalanceSpinnerSelectedListener reads from Pick items. Any other checkedId leaves all
        // these fields unchanged.
        switch (checkedId) {
            case R.id.radioButtonCredit:
                activity.action = "credit";
                activity.actionButton.setText(activity.getResources().getString(R.string.fin_btn_credit));
                activity.actionButton.setBackgroundColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.btn_charge));
                activity.backgroundView.setBackgroundColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.bg_credit));
                activity.selectedOperation = 5;
                break;
            case R.id.radioButtonWithdraw:
                activity.action = "withdraw";
                activity.actionButton.setText(activity.getResources().getString(R.string.fin_btn_withdraw));
                activity.actionButton.setBackgroundColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.btn_withdraw));
                activity.backgroundView.setBackgroundColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.bg_withdraw));
                activity.selectedOperation = 7;
                break;
        }

        // The spinner gets a fresh adapter from getPickItems only when currentLimit differs from
        // appGlobals.getLimit(). This listener never updates currentLimit itself, so the rebuild
        // repeats on every change until something else does.
        if (activity.currentLimit != activity.appGlobals.getLimit()) {
            activity.pickAdapter = new ArrayAdapter<>(activity.getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, activity.getPickItems());
            activity.pickAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            activity.spinner.setAdapter(activity.pickAdapter);
        }
    }
}
