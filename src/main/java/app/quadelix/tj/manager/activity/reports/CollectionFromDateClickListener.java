/*
 * Opens a start-date picker for the collection report when intervalIndex is 9; other clicks do
 * nothing.
 */
package app.quadelix.tj.manager.activity.reports;

import android.app.DatePickerDialog;
import android.view.View;

class CollectionFromDateClickListener implements View.OnClickListener {
	final CollectionActivity activity;

	CollectionFromDateClickListener(CollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.intervalIndex == 9) {
			// startMonth is 1-based and the picker wants a 0-based month, hence the minus 1.
			DatePickerDialog dialog = new DatePickerDialog(activity, activity.startDateListener, activity.startYear, activity.startMonth - 1, activity.startDay);
			dialog.show();
		}
	}

}
