/*
 * Handles cancellation of the rollback spinner, for example by the back key. cancel(true) makes
 * AsyncTask skip onPostExecute, so no result dialog appears.
 */
package app.quadelix.tj.manager.activity;

import android.content.DialogInterface;

class RollbackCancelListener implements DialogInterface.OnCancelListener {
	RollbackCancelListener(RollbackTask task) {
		this.task = task;
	}

	final RollbackTask task;

	public void onCancel(DialogInterface dialog) {
		task.activity.progressDialog.dismiss();
		task.cancel(true);
	}

}
