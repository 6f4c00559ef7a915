/*
 * When the load progress dialog is cancelled, closes it and cancels the task with interruption of
 * its background work allowed.
 */
package app.quadelix.tj.manager.activity.reports;

import android.content.DialogInterface;

class CollectionsCancelListener implements DialogInterface.OnCancelListener {
    final CollectionsLoadTask task;

    CollectionsCancelListener(CollectionsLoadTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        task.progressDialog.dismiss();
        task.cancel(true);
    }
}
