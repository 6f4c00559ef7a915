/*
 * Confirm handler for a settings dialog that logs the user out when the last settings load ended
 * with status 1004. It wipes the stored credentials and payments, then ends the process.
 */
package app.quadelix.tj.manager.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.quadelix.tj.manager.util.AppHelper;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final SettingsActivity settings;

    LogoutClickListener(SettingsActivity settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other status code makes the click do nothing. statusCode is set by SettingsLoadTask.
        if (settings.statusCode == 1004) {
            SharedPreferences.Editor editor = settings.prefs.edit();
            // Writing null removes each key, so nothing of the saved login is left.
            editor.putString("prefs_auth_termid", null);
            editor.putString("prefs_auth_login", null);
            editor.putString("prefs_auth_pwd", null);
            // commit writes synchronously, so the removals reach storage before System.exit stops
            // the process.
            editor.commit();
            AppHelper.deletePayments(settings.getApplicationContext());
            settings.finish();
            // Ends the whole process rather than only this activity.
            System.exit(0);
        }
    }
}
