/*
 * Starts a commission transfer for the agent shown in AgentsCommissionsDetailsActivity when that
 * agent's award status allows it.
 */
package app.quadelix.tj.manager.activity.agents;

import android.util.Log;
import android.view.View;

class CommissionsDetailsClickListener implements View.OnClickListener {

    final AgentsCommissionsDetailsActivity activity;

    CommissionsDetailsClickListener(AgentsCommissionsDetailsActivity activity) { this.activity = activity; }

    public void onClick(View v) {
        Log.d("BTN", String.format("CurrentAgentId: %d, AwardStatus: %d", activity.currentAgentId, activity.awardStatus));
        // The logged-in account's own row may transfer with status 0 or 1, another agent's only
        // with status 1; otherwise no task starts.
        if (activity.currentAgentId == activity.account.getId()) {
            if ((activity.awardStatus == 0)
             || (activity.awardStatus == 1))
                activity.transferTask = new CommissionTransferTask(activity);
            else
                return;
        } else {
            if (activity.awardStatus == 1)
                activity.transferTask = new CommissionTransferTask(activity);
            else
                return;
        }

        // A new task is built on each click because an AsyncTask runs only once.
        activity.transferTask.execute();
    }
}
