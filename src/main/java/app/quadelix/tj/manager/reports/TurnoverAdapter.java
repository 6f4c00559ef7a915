/*
 * Shows turnover rows, one per ServiceRange: service name, transaction count, amount and net
 * amount. A row whose id is 0 is drawn bold without its icon, and every other row in normal weight
 * with the icon visible. Rows are recycled through convertView, so getView sets the typefaces,
 * icon visibility and background on each call.
 */
package app.quadelix.tj.manager.reports;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.model.service.ServiceRange;

import java.util.List;

/**
 * Turnover rows, held in ServiceRange objects: a service's transaction count, amount and net amount.
 */
public class TurnoverAdapter extends BaseAdapter {

    private List items;
    private LayoutInflater inflater;
    private Context context;

    public TurnoverAdapter(Context context, List turnover) {
        this.items = turnover;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private ServiceRange getTurnover(int pos) {
        return (ServiceRange) getItem(pos);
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
            view = inflater.inflate(R.layout.items_reports_turnover, parent, false);
        }
        ServiceRange turnover = getTurnover(position);
        int totalId = turnover.getId();

        TextView textView = view.findViewById(R.id.rtlistService);
        textView.setText(turnover.getName());
        TextView transView = view.findViewById(R.id.rtlistDetails);
        // The count line is the localized label, a colon and the count, for example the label
        // followed by ": 42".
        transView.setText(context.getString(R.string.tbl_rt_transactions) + ": " + Integer.toString(turnover.getCount()));
        TextView amountView = view.findViewById(R.id.rtlistAmount);
        // String.format uses the default locale, which may write a decimal comma. Replacing ","
        // with "." makes 1234.5 read "1234.50" in either case, since %.2f adds no grouping
        // separators.
        amountView.setText(String.format("%.2f", turnover.getAmount()).replace(",", "."));
        TextView amountNetView = view.findViewById(R.id.rtlistAmountNet);
        amountNetView.setText(String.format("%.2f", turnover.getAmountNet()).replace(",", "."));
        ImageView imageView = view.findViewById(R.id.rtlistIcon);
        // This italic is replaced by the branch below, which sets ITALIC or BOLD_ITALIC on the
        // count line.
        transView.setTypeface(transView.getTypeface(), Typeface.ITALIC);
        RelativeLayout layout = view.findViewById(R.id.layout_list_rt);
        // The background is reset on each call, so every row, recycled or not, gets the default
        // colour.
        layout.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.p_default_bg));

        // An id of 0 marks the totals row
        if (totalId == 0) {
            textView.setTypeface(null, Typeface.BOLD);
            transView.setTypeface(null, Typeface.BOLD_ITALIC);
            amountView.setTypeface(null, Typeface.BOLD);
            amountNetView.setTypeface(null, Typeface.BOLD);
            imageView.setVisibility(View.INVISIBLE);
        } else {
            textView.setTypeface(null, Typeface.NORMAL);
            transView.setTypeface(null, Typeface.ITALIC);
            amountView.setTypeface(null, Typeface.NORMAL);
            amountNetView.setTypeface(null, Typeface.NORMAL);
            imageView.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
