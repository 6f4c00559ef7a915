/*
 * Opens PaymentDetailsActivity for the tapped search result. The clicked item is cast to
 * PaymentItem, so the list's adapter must hold PaymentItem objects. Its pay id, state, account,
 * service id, both amounts and result code go out as extras, tagged with source "rptsearch". The
 * details screen starts with request code 4, so its reply reaches the search activity's
 * onActivityResult under that code.
 */
package app.quadelix.tj.manager.activity.reports;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.quadelix.tj.manager.activity.PaymentDetailsActivity;
import app.quadelix.tj.manager.model.PaymentItem;

class SearchResultClickListener implements AdapterView.OnItemClickListener {
	final ReportSearchDetailsActivity activity;

	SearchResultClickListener(ReportSearchDetailsActivity search_activity) {
        activity = search_activity;
	}

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        final PaymentItem itemValue = (PaymentItem) parent.getItemAtPosition(position);
        String payid = itemValue.getPayId();
        int pstate = itemValue.getPaymentState();
        Intent intent = new Intent(activity.getApplicationContext(), PaymentDetailsActivity.class);
        intent.putExtra("source", "rptsearch");
        intent.putExtra("payid", payid);
        intent.putExtra("pstate", pstate);
        intent.putExtra("account", itemValue.getAccount());
        intent.putExtra("srvid", itemValue.getServiceId());
        intent.putExtra("amount", itemValue.getAmount());
        intent.putExtra("amountnet", itemValue.getAmountNet());
        intent.putExtra("resultcode", itemValue.getResultCode());
        activity.startActivityForResult(intent, 4);
    }

}
