/*
 * Negative-button handler for the settings progress dialog: it dismisses the dialog and cancels
 * the running SettingsLoadTask.
 */
package app.quadelix.tj.manager.activity;

import android.content.DialogInterface;

class CancelTaskClickListener implements DialogInterface.OnClickListener {
    final SettingsLoadTask task;

    CancelTaskClickListener(SettingsLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.settings.progressDialog.dismiss();
        // With cancel(true) the background thread may be interrupted, and onPostExecute is then
        // not delivered.
        task.cancel(true);
    }
}
