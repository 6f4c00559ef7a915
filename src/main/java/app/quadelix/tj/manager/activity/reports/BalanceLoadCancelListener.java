/*
 * Runs when the balance spinner is cancelled: it dismisses the spinner and cancels
 * BalanceLoadTask, so onPostExecute never shows the result alert.
 */
package app.quadelix.tj.manager.activity.reports;

import android.content.DialogInterface;

class BalanceLoadCancelListener implements DialogInterface.OnCancelListener {
	final BalanceLoadTask task;

	BalanceLoadCancelListener(BalanceLoadTask balance_task) {
		task = balance_task;
	}

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        task.cancel(true);
    }
    
}
