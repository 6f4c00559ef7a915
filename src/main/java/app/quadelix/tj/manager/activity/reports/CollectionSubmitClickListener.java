/*
 * Starts a fresh CollectionsLoadTask for the collection activity on each submit click.
 */
package app.quadelix.tj.manager.activity.reports;

import android.view.View;

class CollectionSubmitClickListener implements View.OnClickListener {
    final CollectionActivity activity;

    CollectionSubmitClickListener(CollectionActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        // A new task is needed per click because an AsyncTask instance executes only once.
        CollectionsLoadTask task = new CollectionsLoadTask(activity);
        task.execute();
    }
}
