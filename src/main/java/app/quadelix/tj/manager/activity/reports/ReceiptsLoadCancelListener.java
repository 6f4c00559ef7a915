/*
 * Cancel handler for the receipts spinner: it dismisses the activity's progressDialog and cancels
 * ReceiptsLoadTask, so handleResult is skipped.
 */
package app.quadelix.tj.manager.activity.reports;

import android.content.DialogInterface;

class ReceiptsLoadCancelListener implements DialogInterface.OnCancelListener {
	final ReceiptsLoadTask task;

	ReceiptsLoadCancelListener(ReceiptsLoadTask search_task) {
		task = search_task;
	}

    @Override
    public void onCancel(DialogInterface dialog) {
        task.activity.progressDialog.dismiss();
        task.cancel(true);
    }
    
}
