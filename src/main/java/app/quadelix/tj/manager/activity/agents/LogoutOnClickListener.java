/*
 * Handles a dialog button on AgentsCommissionsDetailsActivity. Only when the last result code is
 * 1004 does it clear the stored terminal id, login and password, delete payments, finish the
 * activity and exit the process; any other code does nothing.
 */
package app.quadelix.tj.manager.activity.agents;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.quadelix.tj.manager.util.AppHelper;

class LogoutOnClickListener implements DialogInterface.OnClickListener {

    final AgentsCommissionsDetailsActivity activity;

    LogoutOnClickListener(AgentsCommissionsDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {

        if (activity.resultCode == 1004) {

            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putString("prefs_auth_termid", null);
            editor.putString("prefs_auth_login", null);
            editor.putString("prefs_auth_pwd", null);
            editor.commit();

            AppHelper.deletePayments(activity.getApplicationContext());

            activity.finish();
            System.exit(0);
        }
    }
}
