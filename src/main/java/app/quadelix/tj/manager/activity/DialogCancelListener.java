/*
 * Click handler that cancels its own dialog, which also fires that dialog's cancel listener if one
 * is set.
 */
package app.quadelix.tj.manager.activity;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	DialogCancelListener(PaymentDetailsActivity activity) {
		this.activity = activity;
	}

	final PaymentDetailsActivity activity;

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
