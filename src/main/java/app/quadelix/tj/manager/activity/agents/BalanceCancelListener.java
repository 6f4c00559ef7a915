/*
 * Dismisses the balance progress dialog and cancels the AgentsBalanceTask it belongs to when that
 * dialog is cancelled.
 */
package app.quadelix.tj.manager.activity.agents;

import android.content.DialogInterface;

class BalanceCancelListener implements DialogInterface.OnCancelListener {

    final AgentsBalanceTask task;

    BalanceCancelListener(AgentsBalanceTask task) { this.task = task; }

    public void onCancel(DialogInterface dialog) {
        task.activity.progressDialog.dismiss();
        task.cancel(true);
    }
}
