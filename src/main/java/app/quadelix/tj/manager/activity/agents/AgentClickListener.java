package app.quadelix.tj.manager.activity.agents;

import android.view.View;
import android.widget.AdapterView;

class AgentClickListener implements AdapterView.OnItemClickListener {
    final AgentsBalanceActivity activity;

    AgentClickListener(AgentsBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.openAgent(position);
    }
}
