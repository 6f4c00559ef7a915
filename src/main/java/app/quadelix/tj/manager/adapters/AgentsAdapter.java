/*
 * Binds a list of Agent entries to list rows, with text search and removal, in the same shape as
 * the commission adapter: the caller's list is the live row list and allItems a copy that every
 * filter rebuilds from. Each row shows name, details, available amount and balance, both amounts
 * with two decimals and a dot. Colors are first chosen from the amounts, then the agent's status
 * can override them or turn the row italic.
 */
package app.quadelix.tj.manager.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.model.agents.Agent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AgentsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The very list passed in, so clearing and refilling it in filterItems changes the caller's
     * list as well.
     */
    private List items;
    private ArrayList<Agent> allItems;
    private Context context;

    public AgentsAdapter(Context context, List items) {
        this.items = items;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This snapshot of the starting entries is what every filter searches; removeItem takes
        // a removed entry out of it too.
        allItems = new ArrayList<Agent>();
        allItems.addAll( items );
        this.context = context;
    }

    private Agent getAgent(int position) {
        return (Agent)getItem( position );
    }

    /**
     * Removes from the list on screen and from allItems, so the next filterItems call does not
     * bring it back.
     */
    public void removeItem(int pos)
    {
        allItems.remove(items.get(pos));
        // Must follow the lookup above, since items.get(pos) has to find the entry before it
        // leaves the live list.
        items.remove(pos);
        notifyDataSetChanged();
    }

    /**
     * Case-insensitive substring match on name, details and extra details, plus available amount
     * and balance written as the rows show them; for example "3.5" matches a balance of 13.50,
     * shown as "13.50". Empty text restores all snapshot entries in snapshot order.
     */
    public void filterItems(String text) {
        text = text.toLowerCase(Locale.getDefault());

        items.clear();
        if (text.length() == 0) {
            //noinspection unchecked
            items.addAll(allItems);
        } else {
            for (Object item : allItems) {
                if ( ((Agent)item).getName().toLowerCase(Locale.getDefault()).contains(text)
                        || ((Agent)item).getExtraDetails().toLowerCase(Locale.getDefault()).contains(text)
                        || ((Agent)item).getDetails().toLowerCase(Locale.getDefault()).contains(text)
                        || String.format("%.2f",((Agent)item).getAvailable()).replace(",", ".").toLowerCase(Locale.getDefault()).contains(text)
                        || String.format("%.2f",((Agent)item).getBalance()).replace(",", ".").toLowerCase(Locale.getDefault()).contains(text)
                        )
                {
                    //noinspection unchecked
                    items.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get( position );
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and shift as filtering or removal changes the list.
        return position;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Views are recycled, so every text, color and typeface below is set again on each call.
        if( convertView == null)
            convertView = inflater.inflate( R.layout.items_agents, parent, false);

        Agent agent = getAgent(position);

        TextView tv = convertView.findViewById( R.id.agentsListAgent );
        tv.setText(agent.getName());

        TextView tvDetails = convertView.findViewById( R.id.agentsListDetails );
        tvDetails.setText(String.format("%s, %s", agent.getDetails(), agent.getExtraDetails()));

        TextView tvAvailable = convertView.findViewById( R.id.agentsListAvailable );
        tvAvailable.setText( String.format("%.2f", agent.getAvailable()).replace(",", ".") );

        TextView tvBalance = convertView.findViewById( R.id.agentsListBalance );
        tvBalance.setText( String.format("%.2f", agent.getBalance()).replace(",", ".") );

        // Balance has three cases: exactly 0 gives balance_zero, below 0 balance_error, above 0
        // balance_ok; for example -4.2 is shown in the error color.
        int color;
        if (agent.getBalance() == 0)
        {
            color = ContextCompat.getColor(convertView.getContext(), R.color.balance_zero);
        }
        else
        {
            if (agent.getBalance() < 0)
                color = ContextCompat.getColor(convertView.getContext(), R.color.balance_error);
            else
                color = ContextCompat.getColor(convertView.getContext(), R.color.balance_ok);
        }

        tvBalance.setTextColor( color );

        // Available has only two cases: exactly 0 gives balance_zero and any other value
        // balance_ok.
        if (agent.getAvailable() == 0)
        {
            color = ContextCompat.getColor(convertView.getContext(), R.color.balance_zero);
        }
        else
            color = ContextCompat.getColor(convertView.getContext(), R.color.balance_ok);

        tvAvailable.setTextColor(color);

        tvDetails.setTypeface(tv.getTypeface(), Typeface.ITALIC);
        tvDetails.setTextColor( ContextCompat.getColor(context, R.color.m_txt_default));

        // Status overrides: -1 greys out the name and both amounts. 0 to 2 return early with
        // normal typefaces and keep the amount colors from above. Anything else paints all four
        // texts in the error color. Only -1 and unknown statuses reach the italic lines.
        switch(agent.getStatus())
        {
            case -1:
                tv.setTextColor( ContextCompat.getColor(context, R.color.m_txt_inactive));
                tvBalance.setTextColor( ContextCompat.getColor(context, R.color.m_txt_inactive));
                tvAvailable.setTextColor( ContextCompat.getColor(context, R.color.m_txt_inactive));
                break;
            case 0:
            case 1:
            case 2:
                tv.setTextColor( ContextCompat.getColor(context, R.color.m_txt_default));
                tv.setTypeface(null, Typeface.NORMAL);
                tvBalance.setTypeface(null, Typeface.NORMAL);
                tvAvailable.setTypeface(null, Typeface.NORMAL);
                return convertView;
            default:
                tv.setTextColor( ContextCompat.getColor(context, R.color.balance_error));
                tvBalance.setTextColor( ContextCompat.getColor(context, R.color.balance_error));
                tvAvailable.setTextColor( ContextCompat.getColor(context, R.color.balance_error));
                tvDetails.setTextColor( ContextCompat.getColor(context, R.color.balance_error));
                break;
        }

       // Adds italic on top of each view's current typeface.
       tv.setTypeface(tv.getTypeface(), Typeface.ITALIC);
       tvBalance.setTypeface(tvBalance.getTypeface(), Typeface.ITALIC);
       tvAvailable.setTypeface(tvAvailable.getTypeface(), Typeface.ITALIC);

        return convertView;
    }
}
