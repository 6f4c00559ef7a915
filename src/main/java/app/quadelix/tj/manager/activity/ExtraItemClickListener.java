/*
 * Runs the ExtraItem behind whichever list row is tapped.
 */
package app.quadelix.tj.manager.activity;

import android.view.View;
import android.widget.AdapterView;

import app.quadelix.tj.manager.model.ExtraItem;

class ExtraItemClickListener implements AdapterView.OnItemClickListener {
    final ExtraActivity activity;

    ExtraItemClickListener(ExtraActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The adapter must hold ExtraItem objects; any other item type makes this cast throw
        // ClassCastException.
        ExtraItem itemClicked = (ExtraItem) parent.getItemAtPosition(position);
        itemClicked.execute();
    }
}
