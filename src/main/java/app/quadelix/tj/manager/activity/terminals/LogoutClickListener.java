package app.quadelix.tj.manager.activity.terminals;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.quadelix.tj.manager.util.AppHelper;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final MonitoringDetailsActivity activity;

    LogoutClickListener(MonitoringDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * Acts only when the last details request ended with status 1004, which is kept in
     * resultCode. Any other status makes the click do nothing.
     */
    public void onClick(DialogInterface dialog, int id) {
        // Server result 1004: clear stored credentials and quit
        if (activity.resultCode == 1004) {
            // Purge user credentials
            SharedPreferences.Editor prefsEditor = activity.prefs.edit();
            // putString with null removes the key from the preferences.
            prefsEditor.putString("prefs_auth_termid", null);
            prefsEditor.putString("prefs_auth_login", null);
            prefsEditor.putString("prefs_auth_pwd", null);

            AppHelper.deletePayments(activity.getApplicationContext());

            // The edits are committed before finish and System.exit, which ends the whole process
            // and not just this activity.
            prefsEditor.commit();

            activity.finish();
            System.exit(0);
        }
    }
}
