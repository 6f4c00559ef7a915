/*
 * Handles the button of a dialog shown by ReportAccountDetailsActivity, acting on the activity's
 * resultCode. Code 1004 blanks the stored terminal id, login and password, resets balance, agent
 * and search preferences, deletes saved payments and ends the process. Any other non-zero code
 * only closes the activity, and zero leaves it open.
 */
package app.quadelix.tj.manager.activity.reports;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.quadelix.tj.manager.util.AppHelper;

class AccountLogoutListener implements DialogInterface.OnClickListener {
	final ReportAccountDetailsActivity activity;

	AccountLogoutListener(ReportAccountDetailsActivity account_activity) {
		activity = account_activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		if (activity.resultCode == 1004) {
			// clear stored credentials and exit
			SharedPreferences.Editor e = activity.prefs.edit();
			e.putString("prefs_auth_termid", null);
			e.putString("prefs_auth_login", null);
			e.putString("prefs_auth_pwd", null);
			e.putString("balance", "0.00");
			e.putString("agentid", "");
			e.putString("currentagentid", "");
			e.putString("agent", "");
			e.putString("currentagent", "");
			e.putInt("rptsearchrows", 0);
			e.putString("mbalancemax", "0.00");
			// commit() writes synchronously, so the cleared values reach storage before
			// System.exit(0) kills the process below.
			e.commit();
            AppHelper.deletePayments(activity.getApplicationContext());
			activity.finish();
			System.exit(0);
		}
		if (activity.resultCode != 0) activity.finish();
	}

}
