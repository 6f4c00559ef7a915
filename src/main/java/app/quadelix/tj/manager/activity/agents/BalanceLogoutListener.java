/*
 * Alert button handler for AgentsBalanceActivity, acting on the resultCode left by
 * AgentsBalanceLoadTask. Code 1004 clears the stored credentials and exits the process, any other
 * non-zero code only finishes the activity, and 0 leaves it open.
 */
package app.quadelix.tj.manager.activity.agents;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class BalanceLogoutListener implements DialogInterface.OnClickListener {

    private final AgentsBalanceActivity activity;

    BalanceLogoutListener(AgentsBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (activity.resultCode == 1004) {
            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putString("prefs_auth_termid", null);
            editor.putString("prefs_auth_login", null);
            editor.putString("prefs_auth_pwd", null);
            // commit writes before returning, so the values are saved before System.exit.
            editor.commit();

            activity.finish();
            System.exit(0);
        }

        if (activity.resultCode != 0) {
            activity.finish();
        }
    }
}
