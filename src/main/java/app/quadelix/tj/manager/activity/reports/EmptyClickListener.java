/*
 * A dialog click listener whose onClick takes no action; it holds the result activity but does not
 * read it.
 */
package app.quadelix.tj.manager.activity.reports;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
    final CollectionResultActivity activity;

    EmptyClickListener(CollectionResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
