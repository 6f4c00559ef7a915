/*
 * Presents a list of Group objects as an expandable list. Each group row shows the group's name,
 * and each child row shows one Charge from the group's items: its name in a checked text view and
 * its amount in an edit field. The categories list is read on every call and never copied, so its
 * current contents decide counts and rows directly.
 */
package app.quadelix.tj.manager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.model.Charge;
import app.quadelix.tj.manager.model.Group;

import java.util.List;
import java.util.Locale;

public class CommissionExpandableAdapter  extends BaseExpandableListAdapter {

    private List categories;
    private Context context;


    public CommissionExpandableAdapter(List categories, Context context) {
        this.categories = categories;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Also writes a line to standard output on every call, and the list view may call this
        // often.
        int count = ((Group)categories.get(groupPosition)).getItems().size();
        System.out.println("Child for group [" + groupPosition + "] is [" + count + "]");

        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((Group)categories.get(groupPosition)).getItems().get(childPosition);
    }

    /**
     * Ids come from hashCode and hasStableIds reports them as stable, so an item keeps its id only
     * while its hash code stays the same.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return ((Group)categories.get(groupPosition)).hashCode();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        Charge ch = ((Group)categories.get(groupPosition)).getItems().get(childPosition);

        return  ch.hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.commission_cats, parent, false);
        }

        TextView t = convertView.findViewById(R.id.textGroupCom);
        t.setText(((Group)categories.get(groupPosition)).getName());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Views are reused, so the name and amount are set again on every call.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.commission_services, parent, false);
        }

        CheckedTextView serviceView = convertView.findViewById(R.id.ctvServicesCom);
        EditText commissionField = convertView.findViewById(R.id.editCom);

        Charge ch = ((Group)categories.get(groupPosition)).getItems().get(childPosition);

        serviceView.setText(ch.getName());
        // Locale.US gives a dot decimal mark on any device locale, so 7.5 becomes "7.50".
        commissionField.setText(String.format(Locale.US, "%.2f", ch.getAmount()));

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
