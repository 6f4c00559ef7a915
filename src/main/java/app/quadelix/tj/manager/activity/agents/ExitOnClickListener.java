/*
 * Handles a dialog button on AgentsCommissionsDetailsActivity. When the last result code is 1004,
 * it clears the stored credentials and payments and ends the process. Otherwise it closes the
 * activity only when finishOnClick is true.
 */
package app.quadelix.tj.manager.activity.agents;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.quadelix.tj.manager.util.AppHelper;

class ExitOnClickListener implements DialogInterface.OnClickListener {

    final AgentsCommissionsDetailsActivity activity;
    final Boolean finishOnClick;

    ExitOnClickListener(AgentsCommissionsDetailsActivity activity, Boolean finishOnClick) {
        this.activity = activity;
        this.finishOnClick = finishOnClick;
    }

    public void onClick(DialogInterface dialog, int which) {

        if (activity.resultCode == 1004) {

            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putString("prefs_auth_termid", null);
            editor.putString("prefs_auth_login", null);
            editor.putString("prefs_auth_pwd", null);
            // commit writes synchronously, so the cleared credentials are saved before System.exit
            // ends the process.
            editor.commit();

            AppHelper.deletePayments(activity.getApplicationContext());

            activity.finish();
            System.exit(0);
        }

        if (finishOnClick)
            activity.finish();
    }
}
