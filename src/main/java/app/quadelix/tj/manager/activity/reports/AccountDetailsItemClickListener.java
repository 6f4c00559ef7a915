/*
 * Opens the receipt screen when a row in the account details list is tapped, passing the tapped
 * receipt's id along with the intent.
 */
package app.quadelix.tj.manager.activity.reports;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.quadelix.tj.manager.model.service.Receipt;

class AccountDetailsItemClickListener implements AdapterView.OnItemClickListener {

	final ReportAccountDetailsActivity activity;

	AccountDetailsItemClickListener(ReportAccountDetailsActivity activityPar) {
		activity = activityPar;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// The list's adapter must hold Receipt objects for this cast to work; the id is sent as an
		// int extra under the key receiptid.
		Receipt item = (Receipt) parent.getItemAtPosition(position);

		int receiptID = item.getReceiptId();

		Intent receiptIntent = new Intent(activity.getApplicationContext(), ReceiptActivity.class);
		receiptIntent.putExtra("receiptid", receiptID);
		activity.startActivity(receiptIntent);
	}
}
