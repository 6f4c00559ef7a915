/*
 * Binds PaymentItem objects into items_payments rows. Each row shows the account, the details in
 * italics, the gross and net amounts to two decimals, and an icon and colors picked by the payment
 * state. It also shows a balance icon. Each bind gives that icon a new PaymentClickListener, which
 * holds the row's service id and account and later calls this adapter's listener field. Rows are
 * recycled, so getView sets the background, visibility, typeface and colors again on every call
 * instead of relying on the inflated defaults.
 */
package app.quadelix.tj.manager.adapter;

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
import app.quadelix.tj.manager.model.PaymentItem;

import java.util.List;

public class PaymentAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List items;
    /**
     * Package-private because PaymentClickListener reads it when a tap happens; while it is null,
     * no row shows a balance icon.
     */
    PaymentListener listener;

    public PaymentAdapter(Context context, List list) {
        this.items = list;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private PaymentItem getPayment(int position) {
        return (PaymentItem) getItem(position);
    }

    /**
     * Clickability is decided when a row is bound, so rows already on screen only change after
     * they are drawn again.
     */
    public void setListener(PaymentListener paymentListener) {
        this.listener = paymentListener;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * The view is inflated only when no recycled row is passed in; all views are then looked up
     * again on each call.
     */
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.items_payments, parent, false);
        }
        PaymentItem payment = getPayment(position);
        int status = payment.getPaymentState();
        int serviceId = payment.getServiceId();
        String account = payment.getAccount();
        TextView accountView = view.findViewById(R.id.plistAccount);
        accountView.setText(account);
        TextView detailsView = view.findViewById(R.id.plistDetails);
        detailsView.setText(payment.getDetails());
        TextView amountView = view.findViewById(R.id.plistAmount);
        // String.format uses the default locale, so in a locale with a comma decimal separator
        // 12.5 becomes "12,50", and the replace turns it into "12.50"; %.2f adds no grouping
        // commas, so only the decimal separator changes.
        amountView.setText(String.format("%.2f", payment.getAmount()).replace(",", "."));
        TextView amountNetView = view.findViewById(R.id.plistAmountNet);
        amountNetView.setText(String.format("%.2f", payment.getAmountNet()).replace(",", "."));
        ImageView statusIcon = view.findViewById(R.id.plistIcon);
        // Passing the current typeface keeps its family.
        detailsView.setTypeface(detailsView.getTypeface(), Typeface.ITALIC);
        RelativeLayout rowLayout = view.findViewById(R.id.layout_list_phistory);
        // Only states 3, 4, 5 and 7 set their own background, so the default is set first to clear
        // a color left on a recycled row.
        rowLayout.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.p_default_bg));
        // the balance button is only offered for services 90 and 98
        boolean clickable = this.listener != null && (serviceId == 90 || serviceId == 98);
        ImageView balanceIcon = view.findViewById(R.id.imgBalance_ip);
        // The hidden icon still takes its space, so the row layout does not shift.
        balanceIcon.setVisibility(clickable ? View.VISIBLE : View.INVISIBLE);
        // A new listener is set on every bind, so a recycled row never keeps the service or
        // account of the row it showed before; when enabled is false a tap does nothing.
        balanceIcon.setOnClickListener(new PaymentClickListener(this, clickable, serviceId, account));
        // State codes 0 to 5 and 7 each have a branch; 6 and any other value use the else branch,
        // which styles the row like state 1.
        if (status == 0) {
            // A null typeface with the normal style puts the account text back on the default
            // typeface.
            accountView.setTypeface(null, Typeface.NORMAL);
            statusIcon.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.p_pending));
            accountView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_pending));
            detailsView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_pending));
            amountView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_pending));
            amountNetView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_pending));
        } else if (status == 1) {
            accountView.setTypeface(null, Typeface.NORMAL);
            statusIcon.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.p_ok));
            accountView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_ok));
            detailsView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_default));
            amountView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_ok));
            amountNetView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_default));
        } else if (status == 2) {
            accountView.setTypeface(null, Typeface.NORMAL);
            statusIcon.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.p_error));
            accountView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_error));
            detailsView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_default));
            amountView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_error));
            amountNetView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_default));
        } else if (status == 3) {
            accountView.setTypeface(null, Typeface.NORMAL);
            statusIcon.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.p_rollback_requested));
            accountView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_rollback_requested));
            detailsView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_rollback));
            amountView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_rollback_requested));
            amountNetView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_rollback));
            rowLayout.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.p_rollback_requested_bg));
        } else if (status == 4) {
            accountView.setTypeface(null, Typeface.NORMAL);
            statusIcon.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.p_rollback_partial));
            accountView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_rollback_partial));
            detailsView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_rollback));
            amountView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_rollback_partial));
            amountNetView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_rollback));
            rowLayout.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.p_rollback_partial_bg));
        } else if (status == 5) {
            accountView.setTypeface(null, Typeface.NORMAL);
            statusIcon.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.p_rollback_full));
            // A full rollback reuses the error color for the account and gross amount, with its
            // own icon and background.
            accountView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_error));
            detailsView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_rollback));
            amountView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_error));
            amountNetView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_rollback));
            rowLayout.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.p_rollback_full_bg));
        } else if (status == 7) {
            accountView.setTypeface(null, Typeface.NORMAL);
            statusIcon.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.p_repaid));
            accountView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_repaid));
            detailsView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_default));
            amountView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_repaid));
            amountNetView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_default));
            rowLayout.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.p_repaid_bg));
        } else {
            accountView.setTypeface(null, Typeface.NORMAL);
            statusIcon.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.p_ok));
            accountView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_ok));
            detailsView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_default));
            amountView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_ok));
            amountNetView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_default));
        }
        return view;
    }
}
