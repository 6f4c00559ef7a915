/*
 * Dialog button handler that does nothing; it is for buttons that should only close the dialog.
 */
package app.quadelix.tj.manager.activity;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    NoOpDialogListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No operation
    }
}
