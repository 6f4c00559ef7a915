/*
 * Handles cancelling the load task's progress dialog: it dismisses the dialog, then cancels the
 * task and allows its worker thread to be interrupted.
 */
package app.quadelix.tj.manager.activity.reports;

import android.content.DialogInterface;

class ReportsTurnoverCancelListener implements DialogInterface.OnCancelListener {
    final ReportsTurnoverLoadTask task;

    ReportsTurnoverCancelListener(ReportsTurnoverLoadTask task) {
        this.task = task;
    }


    @Override
    public void onCancel(DialogInterface dialogInterface) {
        task.activity.progressDialog.dismiss();
        task.cancel(true);
    }
}
