/*
 * Opens AgentsCommissionsListActivity for the month and year that the spinner listeners last
 * stored on AgentsCommissionsActivity, passing them as "month" and "year" extras.
 */
package app.quadelix.tj.manager.activity.agents;

import android.content.Intent;
import android.view.View;

class CommissionsSearchClickListener implements View.OnClickListener {

    final AgentsCommissionsActivity activity;

    CommissionsSearchClickListener(AgentsCommissionsActivity activity) { this.activity = activity; }

    public void onClick(View v) {

        Intent intent = new Intent(activity.getApplicationContext(), AgentsCommissionsListActivity.class);

        intent.putExtra("month", activity.month);
        intent.putExtra("year", activity.year);

        activity.startActivity(intent);
    }
}
