/*
 * Dialog click listener whose onClick is empty, used for buttons that need no action beyond the
 * dialog's own handling.
 */
package app.quadelix.tj.manager.activity.terminals;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final MonitoringDetailsActivity activity;

    NoOpClickListener(MonitoringDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
    }
}
