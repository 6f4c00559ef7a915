/*
 * When the commissions progress dialog is cancelled, it is dismissed and the
 * AgentsCommissionsLoadTask is cancelled, so that run does not reload the list.
 */
package app.quadelix.tj.manager.activity.agents;

import android.content.DialogInterface;

class CommissionsTaskCancelListener implements DialogInterface.OnCancelListener {

    private final AgentsCommissionsLoadTask task;

    CommissionsTaskCancelListener(AgentsCommissionsLoadTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.activity.progressDialog.dismiss();
        task.cancel(true);
    }
}
