/*
 * Shows Receipt objects as list rows: a name, "from" and "to" lines, details, amount and balance,
 * plus a direction icon. getView picks the icon from the receipt's type and colours the balance by
 * its sign. Rows are recycled through convertView, so the icon, colour and texts are set again on
 * each call.
 */
package app.quadelix.tj.manager.reports;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.model.service.Receipt;

import java.util.List;
import java.util.Locale;

public class ReceiptAdapter extends BaseAdapter {

    private List items;
    private LayoutInflater inflater;
    private Context context;
    private int type;

    public ReceiptAdapter(Context context, int type, List receipts) {
        this.items = receipts;
        this.context = context;
        this.type = type;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private Receipt getReceipt(int pos) {
        return (Receipt) getItem(pos);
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
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.items_receipts, parent, false);
        } else {
            view = convertView;
        }
        Receipt receipt = getReceipt(position);
        // This local shadows the type field; the receipt's own type is what selects the icon
        // below.
        int type = receipt.getType();
        double amount = receipt.getAmount();
        double balance = receipt.getBalance();

        TextView titleTxt = view.findViewById(R.id.rlistPName);
        TextView from = view.findViewById(R.id.rlistDetails);
        TextView to = view.findViewById(R.id.rlistDetails2);
        TextView details = view.findViewById(R.id.rlistDetails3);
        TextView summ = view.findViewById(R.id.rlistAmount);
        TextView balanceTxt = view.findViewById(R.id.rlistBalance);
        ImageView actionImg = view.findViewById(R.id.rlistIcon);

        Drawable actionDrawable;

        // Type 5 and any type other than 7 or 12 get the green right arrow. Type 7 gets the red
        // left arrow, and type 12 the blue right arrow.
        if (type == 5) {
            actionDrawable = ContextCompat.getDrawable(view.getContext(), R.drawable.receipts_arrow_right_green);
        } else if (type == 7) {
            actionDrawable = ContextCompat.getDrawable(view.getContext(), R.drawable.receipts_arrow_left_red);
        } else if (type == 12) {
            actionDrawable = ContextCompat.getDrawable(view.getContext(), R.drawable.receipts_arrow_right_blue);
        } else {
            actionDrawable = ContextCompat.getDrawable(view.getContext(), R.drawable.receipts_arrow_right_green);
        }
        actionImg.setImageDrawable(actionDrawable);
        String toStr = receipt.getTo();
        String fromStr = receipt.getFrom();

        // A negative balance uses the error colour, exactly 0 the pending colour, and anything
        // above 0 the ok colour. For example, -0.01 shows as an error and 0.01 as ok.
        if (balance < 0) {
            balanceTxt.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_error));
        } else if (balance == 0) {
            balanceTxt.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_pending));
        } else {
            balanceTxt.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_ok));
        }

        titleTxt.setText(receipt.getName());
        // txt_from and txt_to are format strings that each take one argument, the sender or
        // recipient text.
        from.setText(String.format(context.getResources().getString(R.string.txt_from), fromStr));
        to.setText(String.format(context.getResources().getString(R.string.txt_to), toStr));
        details.setText(receipt.getDetails());
        // Locale.US fixes a point as the decimal separator on any device, so 1234.5 shows as
        // "1234.50" and -3 as "-3.00".
        summ.setText(String.format(Locale.US, "%.2f", amount));
        balanceTxt.setText(String.format(Locale.US, "%.2f", receipt.getBalance()));
        from.setTypeface(from.getTypeface(), Typeface.ITALIC);
        to.setTypeface(to.getTypeface(), Typeface.ITALIC);
        return view;
    }
}
