/*
 * Dialog button handler for AgentsBalanceDetailsActivity. Result code 1004 wipes the stored
 * credentials and payments and exits the process; otherwise finishOnClose decides whether the
 * activity closes along with the dialog.
 */
package app.quadelix.tj.manager.activity.agents;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.quadelix.tj.manager.util.AppHelper;

class BalanceExitDialogListener implements DialogInterface.OnClickListener {

    private final AgentsBalanceDetailsActivity activity;
    /**
     * When true, pressing the button also finishes the activity for any code other than 1004.
     */
    private final Boolean finishOnClose;

    BalanceExitDialogListener(AgentsBalanceDetailsActivity activity, Boolean finishOnClose) {
        this.activity = activity;
        this.finishOnClose = finishOnClose;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (activity.resultCode == 1004) {
            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putString("prefs_auth_termid", null);
            editor.putString("prefs_auth_login", null);
            editor.putString("prefs_auth_pwd", null);
            // commit is synchronous, so the nulled values are written before the process exits.
            editor.commit();

            AppHelper.deletePayments(activity.getApplicationContext());

            activity.finish();
            System.exit(0);
        }

        if (finishOnClose) activity.finish();
    }
}
