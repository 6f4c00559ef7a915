package app.quadelix.tj.manager.adapter;

import android.content.Context;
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

/**
 * List adapter for payment rows: account, details, gross and net amounts, plus an icon and colours
 * chosen by status. An optional listener receives taps on the balance icon.
 */
public class PaymentAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List items;
    /**
     * Package-private so PaymentClickListener can reach it. It is read when a row is bound, to
     * decide whether the icon shows, and again when the icon is tapped.
     */
    PaymentListener listener;

    public PaymentAdapter(Context context, List list) {
        this.items = list;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    /**
     * The list must hold only PaymentItem objects, or this cast throws ClassCastException.
     */
    private PaymentItem getPayment(int i) {
        return (PaymentItem) getItem(i);
    }

    public void setListener(PaymentListener paymentListener) {
        this.listener = paymentListener;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int i) {
        return this.items.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        int color;
        if (view == null) {
            view = this.inflater.inflate(R.layout.items_payments, viewGroup, false);
        }
        PaymentItem payment = getPayment(i);
        int status = payment.getPaymentState();
        int action = payment.getServiceId();
        String account = payment.getAccount();
        TextView textView = (TextView) view.findViewById(R.id.plistAccount);
        textView.setText(account);
        TextView textView2 = (TextView) view.findViewById(R.id.plistDetails);
        textView2.setText(payment.getDetails());
        TextView textView3 = (TextView) view.findViewById(R.id.plistAmount);
        // %.2f follows the default locale, which may write a comma as the decimal mark. The
        // replace forces a dot, so 12,50 becomes 12.50.
        textView3.setText(String.format("%.2f", new Object[]{Double.valueOf(payment.getAmount())}).replace(",", "."));
        TextView textView4 = (TextView) view.findViewById(R.id.plistAmountNet);
        textView4.setText(String.format("%.2f", new Object[]{Double.valueOf(payment.getAmountNet())}).replace(",", "."));
        ImageView imageView = (ImageView) view.findViewById(R.id.plistIcon);
        // Style 2 is Typeface.ITALIC. Passing the current typeface keeps its family.
        textView2.setTypeface(textView2.getTypeface(), 2);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.layout_list_phistory);
        // Reset to the default background first, because only statuses 3, 4, 5 and 7 replace it.
        // Without this, a recycled row would keep an earlier row's background.
        relativeLayout.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.p_default_bg));
        // the balance button is only offered for actions 90 and 98
        boolean clickable = this.listener != null && (action == 90 || action == 98);
        ImageView imageView2 = (ImageView) view.findViewById(R.id.imgBalance_ip);
        // 0 is View.VISIBLE and 4 is View.INVISIBLE. The hidden icon still takes its space, so the
        // row layout does not shift.
        imageView2.setVisibility(clickable ? 0 : 4);
        // A new listener is set on every bind, so a recycled row never reports the account it
        // showed before. When the row is not clickable, the listener ignores taps.
        imageView2.setOnClickListener(new PaymentClickListener(this, clickable, action, account));
        // Each branch sets the icon and all four text colours, so a recycled row keeps no colour
        // from its previous status. Status 6 and any other unlisted value fall to the last branch.
        if (status == 0) {
            // A null typeface with style 0 (normal) puts the account text back on the default
            // typeface.
            textView.setTypeface(null, 0);
            imageView.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.p_pending));
            textView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_pending));
            textView2.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_pending));
            textView3.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_pending));
            color = ContextCompat.getColor(view.getContext(), R.color.p_pending);
            textView4.setTextColor(color);
        } else if (status == 1) {
            textView.setTypeface(null, 0);
            imageView.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.p_ok));
            textView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_ok));
            textView2.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_default));
            textView3.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_ok));
            color = ContextCompat.getColor(view.getContext(), R.color.p_default);
            textView4.setTextColor(color);
        } else if (status == 2) {
            textView.setTypeface(null, 0);
            imageView.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.p_error));
            textView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_error));
            textView2.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_default));
            textView3.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_error));
            color = ContextCompat.getColor(view.getContext(), R.color.p_default);
            textView4.setTextColor(color);
        } else if (status == 3) {
            textView.setTypeface(null, 0);
            imageView.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.p_rollback_requested));
            textView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_rollback_requested));
            textView2.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_rollback));
            textView3.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_rollback_requested));
            color = ContextCompat.getColor(view.getContext(), R.color.p_rollback);
            textView4.setTextColor(color);
            relativeLayout.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.p_rollback_requested_bg));
        } else if (status == 4) {
            textView.setTypeface(null, 0);
            imageView.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.p_rollback_partial));
            textView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_rollback_partial));
            textView2.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_rollback));
            textView3.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_rollback_partial));
            color = ContextCompat.getColor(view.getContext(), R.color.p_rollback);
            textView4.setTextColor(color);
            relativeLayout.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.p_rollback_partial_bg));
        } else if (status == 5) {
            textView.setTypeface(null, 0);
            imageView.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.p_rollback_full));
            textView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_error));
            textView2.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_rollback));
            textView3.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_error));
            color = ContextCompat.getColor(view.getContext(), R.color.p_rollback);
            textView4.setTextColor(color);
            relativeLayout.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.p_rollback_full_bg));
        } else if (status == 7) {
            textView.setTypeface(null, 0);
            imageView.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.p_repaid));
            textView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_repaid));
            textView2.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_default));
            textView3.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_repaid));
            color = ContextCompat.getColor(view.getContext(), R.color.p_default);
            textView4.setTextColor(color);
            relativeLayout.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.p_repaid_bg));
        } else {
            textView.setTypeface(null, 0);
            imageView.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.p_ok));
            textView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_ok));
            textView2.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_default));
            textView3.setTextColor(ContextCompat.getColor(view.getContext(), R.color.p_ok));
            color = ContextCompat.getColor(view.getContext(), R.color.p_default);
            textView4.setTextColor(color);
        }
        return view;
    }
}
