/*
 * Submit handler for AgentsBalanceDetailsActivity. It parses the amount, stores the amount and
 * comment on the activity and starts a new AgentsBalanceTask, which reads them from there.
 */
package app.quadelix.tj.manager.activity.agents;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import app.quadelix.tj.manager.R;

class BalanceSubmitClickListener implements View.OnClickListener {

    private final AgentsBalanceDetailsActivity activity;

    BalanceSubmitClickListener(AgentsBalanceDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // Commas become dots, so "12,50" parses as 12.5. An empty or non-numeric field throws
            // NumberFormatException, in which case no task is created and a centred toast is
            // shown.
            activity.amount = Double.parseDouble(activity.amountField.getText().toString().replace(",", "."));
            activity.comment = activity.commentField.getText().toString();
            activity.balanceTask = new AgentsBalanceTask(activity);
            activity.balanceTask.execute();
        } catch (NumberFormatException e) {
            // message for invalid amount
            Toast toast = Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.fin_txt_invalid_amount), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            activity.amountField.requestFocus();
        }
    }
}
