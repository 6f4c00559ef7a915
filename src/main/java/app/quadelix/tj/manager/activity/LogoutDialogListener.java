/*
 * Confirm handler on the main screen that logs out when the activity's statusCode is 1004. It
 * clears the saved credentials, deletes the stored payments, finishes the activity and exits the
 * process.
 */
package app.quadelix.tj.manager.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.quadelix.tj.manager.util.AppHelper;

class LogoutDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    LogoutDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clicks while statusCode has any other value do nothing.
        if (activity.statusCode == 1004) {
            SharedPreferences.Editor editor = activity.prefs.edit();
            // Writing null removes the termid, login and password keys.
            editor.putString("prefs_auth_termid", null);
            editor.putString("prefs_auth_login", null);
            editor.putString("prefs_auth_pwd", null);
            // commit is used instead of apply so the removals are written before the process is
            // killed below.
            editor.commit();
            AppHelper.deletePayments(activity.getApplicationContext());
            activity.finish();
            System.exit(0);
        }
    }
}
