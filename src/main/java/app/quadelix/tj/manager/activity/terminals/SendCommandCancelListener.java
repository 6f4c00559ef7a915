/*
 * Reacts to cancellation of the send-command progress dialog by dismissing activity.progressDialog
 * and cancelling the SendCommandTask with interruption allowed.
 */
package app.quadelix.tj.manager.activity.terminals;

import android.content.DialogInterface;

class SendCommandCancelListener implements DialogInterface.OnCancelListener {
    final SendCommandTask task;

    SendCommandCancelListener(SendCommandTask task) {
        this.task = task;
    }

    public void onCancel(DialogInterface dialog) {
        task.activity.progressDialog.dismiss();
        task.cancel(true);
    }
}
