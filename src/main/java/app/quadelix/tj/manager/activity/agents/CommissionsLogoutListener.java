/*
 * Alert button handler for AgentsCommissionsListActivity, driven by the resultCode that
 * AgentsCommissionsLoadTask stored. Code 1004 nulls the stored credentials and exits the process,
 * another non-zero code closes the activity, and 0 keeps it open.
 */
package app.quadelix.tj.manager.activity.agents;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class CommissionsLogoutListener implements DialogInterface.OnClickListener {

    private final AgentsCommissionsListActivity activity;

    CommissionsLogoutListener(AgentsCommissionsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (activity.resultCode == 1004) {
            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putString("prefs_auth_termid", null);
            editor.putString("prefs_auth_login", null);
            editor.putString("prefs_auth_pwd", null);
            // commit returns after the write, so the nulls are saved before the process ends.
            editor.commit();

            activity.finish();
            System.exit(0);
        }

        if (activity.resultCode != 0) {
            activity.finish();
        }
    }
}
