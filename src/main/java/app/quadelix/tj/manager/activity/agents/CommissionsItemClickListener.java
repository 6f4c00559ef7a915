/*
 * Opens AgentsCommissionsDetailsActivity for the tapped agent row of
 * AgentsCommissionsListActivity, passing the row position, the agent's fields and the list's month
 * and year as extras. The screen is started for a result with REQUEST_DETAILS, so the list
 * activity receives its outcome.
 */
package app.quadelix.tj.manager.activity.agents;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.model.agents.AgentCommission;

import java.util.Calendar;

class CommissionsItemClickListener implements AdapterView.OnItemClickListener {

    private final AgentsCommissionsListActivity activity;

    CommissionsItemClickListener(AgentsCommissionsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        // Set even when the details screen is not opened below.
        activity.selectedIndex = position;

        AgentCommission agent = (AgentCommission) parent.getItemAtPosition(position);
        int agentId = agent.getId();

        Intent intent = new Intent(activity.getApplicationContext(), AgentsCommissionsDetailsActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("agentid", agentId);
        intent.putExtra("agentname", agent.getAgentName());
        intent.putExtra("address", agent.getExtraDetails());
        intent.putExtra("month", activity.month);
        intent.putExtra("year", activity.year);
        intent.putExtra("awardstatus", agent.getCommissionStatus());

        // Calendar.MONTH is zero-based, hence the +1 so it can be compared with activity.month,
        // e.g. March gives 2 + 1 = 3.
        Calendar c = Calendar.getInstance();
        Log.d("LIST", String.format("Position: %d, Agent Id: %d, M: %d, Y: %d, Calendar M: %d, Calendar Y: %d", position, agentId, activity.month, activity.year, c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR)));

        // commissions of the current month are not available yet
        if (activity.month == c.get(Calendar.MONTH) + 1 && activity.year == c.get(Calendar.YEAR))
            Toast.makeText(activity.getApplicationContext(), R.string.txt_commissions_not_ready, Toast.LENGTH_SHORT).show();
        else
            activity.startActivityForResult(intent, AgentsCommissionsListActivity.REQUEST_DETAILS);
    }
}
