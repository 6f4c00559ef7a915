/*
 * Dialog button handler for AgentsBalanceDetailsActivity that logs out when the last result code
 * was 1004. It clears the saved terminal id, login and password, deletes stored payments, finishes
 * the activity and ends the process.
 */
package app.quadelix.tj.manager.activity.agents;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.quadelix.tj.manager.util.AppHelper;

class BalanceDetailsLogoutListener implements DialogInterface.OnClickListener {

    private final AgentsBalanceDetailsActivity activity;

    BalanceDetailsLogoutListener(AgentsBalanceDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // With any other code, the click only closes the dialog.
        if (activity.resultCode == 1004) {
            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putString("prefs_auth_termid", null);
            editor.putString("prefs_auth_login", null);
            editor.putString("prefs_auth_pwd", null);
            // commit writes synchronously, so the cleared credentials are saved before System.exit
            // stops the process.
            editor.commit();
            AppHelper.deletePayments(activity.getApplicationContext());

            activity.finish();
            System.exit(0);
        }
    }
}
