/*
 * Binds a list of AgentCommission entries to list rows, with text search and removal. The
 * constructor keeps the caller's list as the live rows and copies its entries into allItems.
 * filterItems rebuilds the live list from that copy, and removeItem takes an entry out of both so
 * they stay in step. getView fills one row in two passes: background, amount color and status icon
 * come from the commission status and from whether viewerLevel equals agentLevel, then colors and
 * italics come from the entry's own status.
 */
package app.quadelix.tj.manager.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.model.agents.AgentCommission;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AgentCommissionsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The very list passed to the constructor, not a copy, so filterItems and removeItem also
     * change the caller's list.
     */
    private List items;
    /**
     * Every entry a filter can return: it starts as a copy of items and only shrinks through
     * removeItem.
     */
    private ArrayList<AgentCommission> allItems;
    private Context context;
    /**
     * Only compared for equality in getView: when viewerLevel and agentLevel match, any commission
     * status other than 2 shows as approved and there is no pending state.
     */
    private int viewerLevel;
    private int agentLevel;

    public AgentCommissionsAdapter(Context context, List items, int viewerLevel, int agentLevel) {
        this.items = items;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.allItems = new ArrayList<AgentCommission>();
        allItems.addAll( items );
        this.viewerLevel = viewerLevel;
        this.agentLevel = agentLevel;
        this.context = context;
    }

    private AgentCommission getCommission(int position) {
        return (AgentCommission)getItem( position );
    }

    public void removeItem(int pos)
    {
        // Taken out of the snapshot too, so filtering does not bring it back.
        this.allItems.remove(this.items.get(pos));
        // Runs after the snapshot removal because items.get(pos) must still find the entry there;
        // pos indexes the filtered list, not the snapshot.
        this.items.remove(pos);
        this.notifyDataSetChanged();
    }

    /**
     * Case-insensitive substring test on agent name, extra details and details, all lowered with
     * the default locale; for example "ann" keeps an entry named "Joanna". An empty text puts back
     * every snapshot entry in snapshot order. A null text throws on the first line.
     */
    public void filterItems(String text) {
        text = text.toLowerCase(Locale.getDefault());

        this.items.clear();
        if (text.length() == 0) {
            this.items.addAll(allItems);
        } else {
            for (Object item : allItems) {
                if ( ((AgentCommission)item).getAgentName().toLowerCase(Locale.getDefault()).contains(text)
                        || ((AgentCommission)item).getExtraDetails().toLowerCase(Locale.getDefault()).contains(text)
                        || ((AgentCommission)item).getDetails().toLowerCase(Locale.getDefault()).contains(text)
                        )
                {
                    //noinspection unchecked
                    this.items.add(item);
                }
            }
        }
        // Makes the list view ask again for getCount and getView, so the new contents appear.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get( position );
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so the same entry gets a new id once filtering or removal
        // shifts it.
        return position;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are recycled, so each property below must be set on every call, or a row keeps the
        // colors, icon or typeface of the entry it showed before.
        if( convertView == null)
        {
            convertView = inflater.inflate( R.layout.items_agents_commissions, parent, false);
        }

        AgentCommission com = getCommission(position);
        int statusId = com.getCommissionStatus();

        TextView tv = convertView.findViewById( R.id.agentsComListAgent );
        tv.setText(com.getAgentName());

        TextView tvDetails = convertView.findViewById( R.id.agentsComListDetails );
        tvDetails.setText(String.format("%s, %s", com.getDetails(), com.getExtraDetails()));

        TextView tvComAmount = convertView.findViewById( R.id.agentsComListAvailable );
        // %.2f follows the default locale, which may use a comma as decimal mark; for 12.5 under
        // such a locale "12,50" becomes "12.50".
        tvComAmount.setText(String.format("%.2f", com.getAmount()).replace(",", "."));

        RelativeLayout rel = convertView.findViewById( R.id.layoutComList );
        Drawable statusIcon = null;
        ImageView statusIconView = convertView.findViewById(R.id.comStatusIcon);

        // First pass on getCommissionStatus. Status 2 shows as paid in both branches. Other
        // viewers see 1 as approved and any other value as pending, with the default amount color.
        if (this.viewerLevel == this.agentLevel)
        {
            if (statusId == 2)
            {
                rel.setBackgroundColor(ContextCompat.getColor(this.context, R.color.c_bg_paid));
                tvComAmount.setTextColor( ContextCompat.getColor(convertView.getContext(), R.color.balance_ok) );
                statusIcon = ContextCompat.getDrawable(convertView.getContext(), R.drawable.p_ok);
            }
            else
            {
                rel.setBackgroundColor(ContextCompat.getColor(this.context, R.color.m_bg_default));
                tvComAmount.setTextColor( ContextCompat.getColor(convertView.getContext(), R.color.balance_ok) );
                statusIcon = ContextCompat.getDrawable(convertView.getContext(), R.drawable.p_approved);
            }
        }
        else
        {
            if (statusId == 1)
            {
                rel.setBackgroundColor(ContextCompat.getColor(this.context, R.color.m_bg_default));
                tvComAmount.setTextColor( ContextCompat.getColor(convertView.getContext(), R.color.balance_ok) );
                statusIcon = ContextCompat.getDrawable(convertView.getContext(), R.drawable.p_approved);
            }
            else if (statusId == 2)
            {
                rel.setBackgroundColor(ContextCompat.getColor(this.context, R.color.c_bg_paid));
                tvComAmount.setTextColor( ContextCompat.getColor(convertView.getContext(), R.color.balance_ok) );
                statusIcon = ContextCompat.getDrawable(convertView.getContext(), R.drawable.p_ok);
            }
            else
            {
                rel.setBackgroundColor(ContextCompat.getColor(this.context, R.color.m_bg_default));
                tvComAmount.setTextColor( ContextCompat.getColor(convertView.getContext(), R.color.m_txt_default) );
                statusIcon = ContextCompat.getDrawable(convertView.getContext(), R.drawable.p_pending);
            }
        }

        statusIconView.setImageDrawable(statusIcon);

        // Details are reset to italic and the default color on every call because only the
        // fallback status case below overrides them.
        tvDetails.setTypeface(tv.getTypeface(), Typeface.ITALIC);
        tvDetails.setTextColor( ContextCompat.getColor(context, R.color.m_txt_default));

        // Second pass on getStatus: -1 greys out name and amount, and 0 to 2 return early with
        // normal typefaces while keeping the amount color chosen above. Any other value paints
        // name, amount and details in the error color. Both -1 and other values go on to the
        // italic lines below.
        switch(com.getStatus())
        {
            case -1:
                tv.setTextColor( ContextCompat.getColor(context, R.color.m_txt_inactive));
                tvComAmount.setTextColor( ContextCompat.getColor(context, R.color.m_txt_inactive));
                break;
            case 0:
            case 1:
            case 2:
                tv.setTextColor( ContextCompat.getColor(context, R.color.m_txt_default));
                tv.setTypeface(null, Typeface.NORMAL);
                tvComAmount.setTypeface(null, Typeface.NORMAL);
                return convertView;
            default:
                tv.setTextColor( ContextCompat.getColor(context, R.color.balance_error));
                tvComAmount.setTextColor( ContextCompat.getColor(context, R.color.balance_error));
                tvDetails.setTextColor( ContextCompat.getColor(context, R.color.balance_error));
                break;
        }

        // Reached only for status -1 or an unknown status; the italic style is applied on top of
        // the view's current typeface.
        tv.setTypeface(tv.getTypeface(), Typeface.ITALIC);
        tvComAmount.setTypeface(tvComAmount.getTypeface(), Typeface.ITALIC);

        return convertView;
    }
}
