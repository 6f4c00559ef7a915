/*
 * On a receipt screen dialog click, when the last result code is 1004 it clears the stored
 * terminal id, login and password, deletes saved payments, and ends the activity and the process;
 * for any other code the click does nothing.
 */
package app.quadelix.tj.manager.activity.reports;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.quadelix.tj.manager.util.AppHelper;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final ReceiptActivity activity;

    LogoutClickListener(ReceiptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (activity.resultCode == 1004) {
            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putString("prefs_auth_termid", null);
            editor.putString("prefs_auth_login", null);
            editor.putString("prefs_auth_pwd", null);
            AppHelper.deletePayments(activity.getApplicationContext());
            // commit writes synchronously, so the cleared credentials are on disk before
            // System.exit ends the process.
            editor.commit();
            activity.finish();
            System.exit(0);
        }
    }
}
