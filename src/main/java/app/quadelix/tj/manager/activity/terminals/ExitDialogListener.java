package app.quadelix.tj.manager.activity.terminals;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.quadelix.tj.manager.util.AppHelper;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final MonitoringActivity activity;

    ExitDialogListener(MonitoringActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Result 1004 clears the stored terminal id, login and password, deletes payments and
        // ends the process.
        if (this.activity.resultCode == 1004) {
            SharedPreferences.Editor editor = this.activity.prefs.edit();
            editor.putString("prefs_auth_termid", null);
            editor.putString("prefs_auth_login", null);
            editor.putString("prefs_auth_pwd", null);
            editor.commit();
            AppHelper.deletePayments(this.activity.getApplicationContext());
            this.activity.finish();
            // Ends the whole process, so the check below never runs for this case.
            System.exit(0);
        }

        // Any other nonzero result only closes the activity. Zero leaves it open.
        if (this.activity.resultCode != 0) {
            this.activity.finish();
        }
    }
}
