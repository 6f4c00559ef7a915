/*
 * Feeds an expandable list of collection results. Each group is an AgentCollectionSummary whose
 * getCollections() list supplies its TerminalCollection children. Group rows show bill, coin and
 * overall totals; agent id 0 uses the summary layout and any other id uses the agent layout with
 * the agent's name. Child rows show one terminal's collection: its name, a date, bills and coins.
 * Counts and children are read from the groups list on each call.
 */
package app.quadelix.tj.manager.reports;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.activity.reports.AgentCollectionSummary;
import app.quadelix.tj.manager.activity.reports.TerminalCollection;

import java.util.List;

public class CollectionResultAdapter extends BaseExpandableListAdapter  {
    private Context context;
    /**
     * Every element is cast to AgentCollectionSummary, so the list may hold only that type.
     */
    private List groups;

    public CollectionResultAdapter(Context context, List groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((AgentCollectionSummary)groups.get(groupPosition)).getCollections().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so they are unique only within one group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call instead of reusing convertView. As a result, the
        // warning background set below for manual collections never carries over to another row.
        View v = inflater.inflate(R.layout.collection_result_terminal_collection, null);
        Resources resources = context.getResources();
        TerminalCollection child = (TerminalCollection)getChild(groupPosition, childPosition);
        // Only a manual value of exactly 1 marks the row; any other value leaves the layout's own
        // background.
        if (child.getManual() == 1) {
            v.setBackgroundColor(resources.getColor(R.color.m_bg_warning));
        }
        ((TextView)v.findViewById(R.id.collection_result_terminal_name)).setText(child.getTerminalName());
        ((TextView)v.findViewById(R.id.collection_result_date)).setText(child.getPeriodType() == 1 ? child.getIncassated() : child.getIncassatedServer());
        ((TextView)v.findViewById(R.id.collection_result_notes)).setText(String.format(resources.getString(R.string.collection_result_notes), child.getBillsCount(), child.getBillsSum()));
        ((TextView)v.findViewById(R.id.collection_result_coins)).setText(String.format(resources.getString(R.string.collection_result_coins), child.getCoinsCount(), child.getCoinsSum()));
        return v;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((AgentCollectionSummary)groups.get(groupPosition)).getCollections().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Resources resources = context.getResources();
        AgentCollectionSummary group = (AgentCollectionSummary)getGroup(groupPosition);
        View v;
        // Agent id 0 selects the summary layout, and the agent name is set only for other ids.
        // Both layouts must contain the four total views filled after the branch, since those
        // lookups run for either one.
        if (group.getAgentId() == 0) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.collection_result_summary, null);
        } else {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.collection_result_agent, null);
            ((TextView) v.findViewById(R.id.collection_result_agent_name)).setText(group.getAgentName());
        }

        ((TextView)v.findViewById(R.id.collection_result_agent_notes_total)).setText(String.format(resources.getString(R.string.collection_result_notes), group.getBillsCount(), group.getBillsSum()));
        ((TextView)v.findViewById(R.id.collection_result_agent_coins_total)).setText(String.format(resources.getString(R.string.collection_result_coins), group.getCoinsCount(), group.getCoinsSum()));
        ((TextView)v.findViewById(R.id.collection_result_agent_total_amount)).setText(String.format(resources.getString(R.string.collection_result_total_amount), group.getTotalAmount()));
        ((TextView)v.findViewById(R.id.collection_result_agent_total_count)).setText(String.format(resources.getString(R.string.collection_result_total_count), group.getTotalCount()));
        return v;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
