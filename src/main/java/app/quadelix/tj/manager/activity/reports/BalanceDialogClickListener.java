/*
 * OK-button handler for the balance alert built by BalanceLoadTask.showBalance; a click cancels,
 * and so closes, that alert.
 */
package app.quadelix.tj.manager.activity.reports;

import android.content.DialogInterface;

class BalanceDialogClickListener implements DialogInterface.OnClickListener {
	final BalanceLoadTask task;
	
	BalanceDialogClickListener(BalanceLoadTask balance_task) {
		task = balance_task;
	}

    @Override
    public void onClick(final DialogInterface dialog, int id) {
    	dialog.cancel();
    }
}
