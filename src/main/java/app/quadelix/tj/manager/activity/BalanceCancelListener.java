/*
 * Cancel-button handler for the balance-check spinner dialog.
 */
package app.quadelix.tj.manager.activity;

import android.content.DialogInterface;

class BalanceCancelListener implements DialogInterface.OnClickListener {
	BalanceCancelListener(BalanceCheckTask task) {
		this.task = task;
	}

	final BalanceCheckTask task;

	public void onClick(DialogInterface dialog, int id) {
		// The dialog is dismissed here because a cancelled AsyncTask skips onPostExecute, which
		// would otherwise close it.
		task.activity.progressDialog.dismiss();
		task.cancel(true);
	}
}
