/*
 * Code 1004 clears the stored terminal id, login and password, deletes saved payments and exits
 * the process. Any other non-zero code only closes the screen, and 0 does nothing.
 */
package app.quadelix.tj.manager.activity.reports;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.quadelix.tj.manager.util.AppHelper;

/**
 * Handles the message dialog button on the details screen. What it does depends on resultCode, the
 * last server result code.
 */
class ReportsTurnoverDetailsDialogClickListener implements DialogInterface.OnClickListener {
    final ReportsTurnoverDetailsActivity activity;

    ReportsTurnoverDetailsDialogClickListener(ReportsTurnoverDetailsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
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

        if (activity.resultCode != 0) activity.finish();
    }
}
