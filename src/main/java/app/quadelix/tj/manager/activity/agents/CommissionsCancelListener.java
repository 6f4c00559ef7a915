/*
 * Dismisses the commissions progress dialog and cancels the CommissionsTask it belongs to when
 * that dialog is cancelled.
 */
package app.quadelix.tj.manager.activity.agents;

import android.content.DialogInterface;

class CommissionsCancelListener implements DialogInterface.OnCancelListener {

    final CommissionsTask task;

    CommissionsCancelListener(CommissionsTask task) { this.task = task; }

    public void onCancel(DialogInterface dialog) {
        task.activity.progressDialog.dismiss();
        task.cancel(true);
    }
}
