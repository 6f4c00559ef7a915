/*
 * On cancel of the receipt progress dialog, dismisses the dialog held by the task's activity and
 * cancels the task, allowing interruption.
 */
package app.quadelix.tj.manager.activity.reports;

import android.content.DialogInterface;

class ReceiptDetailsCancelListener implements DialogInterface.OnCancelListener {
    final ReceiptDetailsTask task;

    ReceiptDetailsCancelListener(ReceiptDetailsTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        task.activity.progressDialog.dismiss();
        task.cancel(true);
    }
}
