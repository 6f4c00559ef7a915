/*
 * Shows the reports menu, one row per ReportMenuItem, with its title and an icon resolved at
 * runtime from the item's icon name. Rows are recycled through convertView, and both the title and
 * the icon are set on each call.
 */
package app.quadelix.tj.manager.reports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.model.ReportMenuItem;

import java.util.List;

public class ReportsMenuAdapter extends BaseAdapter {

    private List items;
    private LayoutInflater inflater;

    public ReportsMenuAdapter(Context context, List reports) {
        this.items = reports;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private ReportMenuItem getReport(int pos) {
        return (ReportMenuItem) getItem(pos);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (convertView == null) {
            view = inflater.inflate(R.layout.items_reports, parent, false);
        }
        ReportMenuItem report = getReport(position);
        TextView textView;
        ImageView imageView;

        textView = view.findViewById(R.id.menulistReportsTitle);
        textView.setText(report.getTitle());
        imageView = view.findViewById(R.id.menulistReportsIcon);
        // The icon drawable is looked up by the report's icon name
        int imageId = view.getResources().getIdentifier("app.quadelix.tj.manager:drawable/li_reports_" + report.getIcon(), null, null);
        imageView.setImageDrawable(ContextCompat.getDrawable(view.getContext(), imageId));
        return view;
    }
}
