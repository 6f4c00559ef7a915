package app.quadelix.tj.manager.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.quadelix.tj.manager.util.AppHelper;

class PaymentLogoutClickListener implements DialogInterface.OnClickListener {
	PaymentLogoutClickListener(PaymentDetailsActivity activity) {
		this.activity = activity;
	}

	final PaymentDetailsActivity activity;

	public void onClick(DialogInterface dialog, int id) {
		// Acts only when the last rollback result is 1004. Otherwise the click
		// just closes the dialog.
		if (activity.rollbackResult == 1004) {
			// We need to logout!
			SharedPreferences.Editor editor = activity.prefs.edit();
			// Clear login data
			editor.putString("prefs_auth_termid", null);
			editor.putString("prefs_auth_login", null);
			editor.putString("prefs_auth_pwd", null);
			// Credentials are cleared and stored payments deleted before the process is ended.
			AppHelper.deletePayments(activity.getApplicationContext());
			editor.commit();

			// Kill app process
			activity.finish();
			// Ends the whole process, not just this activity.
			System.exit(0);
		}

	}

}
