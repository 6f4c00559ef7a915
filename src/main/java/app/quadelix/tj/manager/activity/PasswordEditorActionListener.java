/*
 * Starts a login when the password field's IME action fires.
 */
package app.quadelix.tj.manager.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.quadelix.tj.manager.R;

class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    final LoginActivity activity;

    PasswordEditorActionListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // id is the editor action id. It matches either the custom action id R.id.password or
        // IME_NULL, which is sent for the Enter key.
        if (id == R.id.password || id == EditorInfo.IME_NULL) {
            activity.attemptLogin();
            // Returning true consumes the action, so the default IME handling does not also run.
            return true;
        }
        return false;
    }
}
