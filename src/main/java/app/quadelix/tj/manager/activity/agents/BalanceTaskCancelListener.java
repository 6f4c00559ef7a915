/*
 * Cancel callback for the AgentsBalanceLoadTask progress dialog. It dismisses the dialog and
 * cancels the task with interruption allowed, so the list refresh in onPostExecute does not run.
 */
package app.quadelix.tj.manager.activity.agents;

import android.content.DialogInterface;

class BalanceTaskCancelListener implements DialogInterface.OnCancelListener {

    private final AgentsBalanceLoadTask task;

    BalanceTaskCancelListener(AgentsBalanceLoadTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.activity.progressDialog.dismiss();
        task.cancel(true);
    }
}
