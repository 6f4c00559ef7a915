/*
 * Supplies list rows from a list of ExtraItem objects, each shown as a title and an icon. getView
 * reuses a recycled row when one is passed in, otherwise it inflates items_extra, then fills both
 * views from the item at that position. Items are kept in a raw List and cast on read, so an
 * element that is not an ExtraItem fails with a ClassCastException only when its row is drawn.
 */
package app.quadelix.tj.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.model.ExtraItem;

import java.util.List;

public class ExtraAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The caller's list is held by reference, so getCount follows later changes to it.
     */
    private List items;

    public ExtraAdapter(Context context, List list) {
        this.items = list;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private ExtraItem getExtra(int position) {
        return (ExtraItem) getItem(position);
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable when the list changes.
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.items_extra, parent, false);
        }
        ExtraItem extra = getExtra(position);
        ((TextView) view.findViewById(R.id.menulistExtraTitle)).setText(extra.getTitle());
        ImageView imageView = view.findViewById(R.id.menulistExtraIcon);
        // icon is looked up by name from the item's icon suffix
        int identifier = view.getResources()
                .getIdentifier("app.quadelix.tj.manager:drawable/li_extra_" + extra.getIcon(), null, null);
        // getIdentifier returns 0 when no drawable has that name, and getDrawable then throws
        // Resources.NotFoundException.
        imageView.setImageDrawable(ContextCompat.getDrawable(view.getContext(), identifier));
        return view;
    }
}
