/*
 * Sends the keyboard action from the PIN field to PINActivity.onEnterPINClicked.
 */
package app.quadelix.tj.manager.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.quadelix.tj.manager.R;

class PinEditorActionListener implements TextView.OnEditorActionListener {
	PinEditorActionListener(PINActivity activity) {
		this.activity = activity;
	}

	final PINActivity activity;

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// IME_NULL is the id a hardware Enter key reports. Other actions return false so the
		// default handling still runs.
		if (actionId == R.id.txtPIN || actionId == EditorInfo.IME_NULL) {
			activity.onEnterPINClicked(v);
			return true;
		}
		return false;
	}
}
