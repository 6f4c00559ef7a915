/*
 * Feeds the monitoring screen's expandable list from a list of Node agents, each with TerminalItem
 * children, and colours rows by limits fixed at construction. Groups and children are looked up by
 * position, and their ids are those positions, not stable ids. Every view call inflates a new
 * layout from the activity's inflater and does not use convertView.
 */
package app.quadelix.tj.manager.adapter.monitoring;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.activity.terminals.MonitoringActivity;
import app.quadelix.tj.manager.model.tree.Node;
import app.quadelix.tj.manager.model.tree.TerminalItem;

import java.util.List;

/**
 * Agents (Node) with their terminals (TerminalItem). An agent's payable below the balance limit is
 * shown as an error. A terminal's name takes the colour of the first limit it is over: no
 * connection, no payment for the suspect limit (error colour), no payment; its state line shows
 * errors or a full cassette in the error colour; a switched-off terminal has the inactive
 * background.
 */
public class AgentListAdapter extends BaseExpandableListAdapter {
    /**
     * A raw list: every element must be a Node whose children are TerminalItems, or the casts
     * below fail.
     */
    private List agents;
    private double balanceLimit;
    private int noConnLimit;
    private int noTxnLimit;
    private int noTxnSuspectLimit;
    private MonitoringActivity activity;

    public AgentListAdapter(List agents, String balanceLimit, int noConnLimit, int noTxnLimit, int noTxnSuspectLimit,
                            MonitoringActivity activity) {
        this.agents = agents;
        // Parsed once here. A non-numeric string makes the constructor throw
        // NumberFormatException, and null throws NullPointerException.
        this.balanceLimit = Double.parseDouble(balanceLimit);
        this.noConnLimit = noConnLimit;
        this.noTxnLimit = noTxnLimit;
        this.noTxnSuspectLimit = noTxnSuspectLimit;
        this.activity = activity;
    }

    @Override
    public int getGroupCount() {
        return agents.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((Node) agents.get(groupPosition)).getChildren().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return agents.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((Node) agents.get(groupPosition)).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only positions, so they repeat across groups.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Node agent = (Node) getGroup(groupPosition);
        // Inflated with a null parent, so the layout root's own layout parameters are not applied.
        View v = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.monitoring_agent, null);
        ((TextView) v.findViewById(R.id.monitoring_agent_name)).setText(agent.getName());
        TextView payable = v.findViewById(R.id.monitoring_agent_payable);
        // Two decimals in the default locale: 1234.5 shows as 1234.50, and the decimal separator
        // depends on the locale.
        payable.setText(String.format("%.2f", agent.getPayable()));
        // The test is strictly below: with a limit of 0.0, a payable of -0.01 turns red while 0.00
        // keeps the default colour.
        if (agent.getPayable() < balanceLimit) {
            payable.setTextColor(activity.getResources().getColor(R.color.m_txt_error));
        }
        return v;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TerminalItem terminal = (TerminalItem) getChild(groupPosition, childPosition);
        Resources resources = activity.getResources();
        View v = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.monitoring_terminal, null);
        TextView name = v.findViewById(R.id.monitoring_terminal_name);
        TextView state = v.findViewById(R.id.monitoring_terminal_state);
        name.setText(terminal.getTermName());
        // The argument order must follow the placeholders of m_terminal_state.
        state.setText(activity.getString(R.string.m_terminal_state, terminal.getLastActivity(), terminal.getLastPayment(),
                terminal.getBills(), terminal.getCcStatus(), terminal.getPStatus()));

        // Only the first limit that matches colours the name. With noConnLimit 30,
        // noTxnSuspectLimit 120 and noTxnLimit 60, a lastActivity of 10 with a lastPayment of 90
        // gives the no-payment colour, and a lastPayment of 150 gives the error colour. The
        // no-payment colour can only appear when noTxnSuspectLimit is above noTxnLimit.
        if (terminal.getLastActivity() > noConnLimit) {
            name.setTextColor(resources.getColor(R.color.m_txt_noconnection));
        } else if (terminal.getLastPayment() > noTxnSuspectLimit) {
            name.setTextColor(resources.getColor(R.color.m_txt_error));
        } else if (terminal.getLastPayment() > noTxnLimit) {
            name.setTextColor(resources.getColor(R.color.m_txt_nopayment));
        }
        // Any one of the three flags equal to 1 colours the state line; every other value counts
        // as no problem.
        if (terminal.getHasCcErrors() == 1 || terminal.getHasPErrors() == 1 || terminal.getCasseteIsFull() == 1) {
            state.setTextColor(resources.getColor(R.color.m_txt_error));
        }
        // Status 0 sets the inactive background for the whole row; this is separate from the text
        // colours set above.
        if (terminal.getStatus() == 0) {
            v.setBackgroundColor(resources.getColor(R.color.m_bg_inactive));
        }
        return v;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
