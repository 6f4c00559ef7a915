/*
 * Shows Message objects as list rows and filters them by subject. The list passed to the
 * constructor is the one displayed, and filterItems rewrites it in place. allItems holds every
 * message so that list can be refilled, and removeItem updates both lists. getView styles each row
 * from the message's status and importance, setting every style on each call because rows are
 * recycled.
 */
package app.quadelix.tj.manager.messages;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.model.message.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MessageListAdapter extends BaseAdapter {
    private ArrayList allItems;
    /**
     * The caller's list itself, not a copy. filterItems clears and refills it, so the caller sees
     * it change. Row positions index this list, not allItems.
     */
    private List items;
    private LayoutInflater inflater;

    public MessageListAdapter(Context context, List items) {
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Every message, whatever the filter shows. removeItem takes a removed message out of it too.
        this.allItems = new ArrayList();
        this.allItems.addAll(items);
    }

    public void removeItem(int pos) {
        // The message must be found by position before items.remove runs, because after that the
        // position points at another message. allItems.remove(Object) drops the first element
        // equal to it.
        allItems.remove(items.get(pos));
        items.remove(pos);
        notifyDataSetChanged();
    }

    public void filterItems(String query) {
        // Matching ignores case because both the query and each subject are lowercased in the
        // default locale. An empty query restores every message. Any other query keeps the
        // subjects containing it, in allItems order; for example, "pay" matches "Monthly Payment".
        query = query.toLowerCase(Locale.getDefault());
        items.clear();
        if (query.length() == 0) {
            items.addAll(this.allItems);
        }
        else {
            for (Object item : this.allItems) {
                Message itemObj = (Message)item;
                if (itemObj.getSubject().toLowerCase(Locale.getDefault()).contains(query)) {
                    items.add(itemObj);
                }
            }
        }
        notifyDataSetChanged();
    }

    private Message getMessage(int pos) {
        return (Message) getItem(pos);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift after a filter or a removal.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A recycled convertView still holds the previous message's styling, which is why every
        // style below is set again on each call.
        if (convertView == null) {
            view = inflater.inflate(R.layout.items_messages, parent, false);
        }
        Message message = getMessage(position);
        TextView textView;
        ImageView imageView;

        textView = view.findViewById(R.id.msglistSubject);
        textView.setText(message.getSubject());
        TextView details = view.findViewById(R.id.msglistDetails);
        details.setText(message.getSender() + " " + message.getDate());
        int importance = message.getImportance();
        int status = message.getStatus();
        imageView = view.findViewById(R.id.msglistIcon);
        details.setTypeface(textView.getTypeface(), Typeface.ITALIC);

        // Status 0 gives a bold subject with the "new" icon and colours, and any other status a
        // normal subject with the "read" ones. Within each, importance 0 picks the plain variant
        // and any other value the important one. Every branch sets the icon and both text colours.
        if (status == 0) {
            textView.setTypeface(null,Typeface.BOLD);
            if (importance == 0) {
                imageView.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.li_msg_new));
                textView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.msg_new));
                details.setTextColor(ContextCompat.getColor(view.getContext(), R.color.msg_new));
            }
            else {
                imageView.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.li_msg_new_important));
                textView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.msg_new_important));
                details.setTextColor(ContextCompat.getColor(view.getContext(), R.color.msg_new_important));
            }
        }
        else {
            textView.setTypeface(null,Typeface.NORMAL);
            if (importance == 0) {
                imageView.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.li_msg_read));
                textView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.msg_read));
                details.setTextColor(ContextCompat.getColor(view.getContext(), R.color.msg_read));
            }
            else {
                imageView.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.li_msg_read_important));
                textView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.msg_read_important));
                details.setTextColor(ContextCompat.getColor(view.getContext(), R.color.msg_read_important));
            }
        }
        return view;
    }
}
