/*
 * Re-filters the messages list after every edit of the search box by passing the whole current
 * text to the activity's adapter. The before and during callbacks do nothing.
 */
package app.quadelix.tj.manager.activity.messages;

import android.text.Editable;
import android.text.TextWatcher;

class MessageSearchWatcher implements TextWatcher {
    final MessagesActivity activity;

    MessageSearchWatcher(MessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads activity.adapter at call time, so it always uses the adapter that showMessages
        // last installed.
        activity.adapter.filterItems(s.toString());
    }
}
