/*
 * Dismisses the agent info progress dialog and cancels the AgentInfoTask it belongs to when that
 * dialog is cancelled.
 */
package app.quadelix.tj.manager.activity.agents;

import android.content.DialogInterface;

class AgentInfoCancelListener implements DialogInterface.OnCancelListener {

    final AgentInfoTask task;

    AgentInfoCancelListener(AgentInfoTask task) { this.task = task; }

    public void onCancel(DialogInterface dialog) {
        task.activity.progressDialog.dismiss();
        task.cancel(true);
    }
}
