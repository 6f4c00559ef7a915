/*
 * Dialog button handler that deletes one message through the activity. The list position is
 * captured once in the constructor and is not checked again when the button is pressed.
 */
package app.quadelix.tj.manager.activity.messages;

import android.content.DialogInterface;

class MessageDeleteListener implements DialogInterface.OnClickListener {
    final MessagesActivity activity;
    final int position;

    MessageDeleteListener(MessagesActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteMessage(position);
    }
}
