/*
 * Forwards a tap on a row of the messages list to the activity's openMessage, passing the row
 * position, which openMessage resolves through the activity's current adapter.
 */
package app.quadelix.tj.manager.activity.messages;

import android.view.View;
import android.widget.AdapterView;

class MessageClickListener implements AdapterView.OnItemClickListener {
    final MessagesActivity activity;

    MessageClickListener(MessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.openMessage(position);
    }
}
