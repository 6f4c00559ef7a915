/*
 * Positive-button handler of the account prompt. It copies the typed account and the current
 * service id into the activity, then starts a rollback.
 */
package app.quadelix.tj.manager.activity;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

class RollbackAccountClickListener implements DialogInterface.OnClickListener {
	RollbackAccountClickListener(PaymentDetailsActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	final PaymentDetailsActivity activity;
	final EditText input;

	public void onClick(DialogInterface dialog, int which) {
		activity.newAccount = input.getText().toString();
		activity.newServiceId = activity.serviceId;
		// A fresh task is created on each click because an AsyncTask instance can execute only
		// once.
		activity.rollbackTask = new RollbackTask(activity);
		activity.rollbackTask.execute();
		Log.d("ROLLBACK", "New account: " + activity.newAccount);
	}

}
