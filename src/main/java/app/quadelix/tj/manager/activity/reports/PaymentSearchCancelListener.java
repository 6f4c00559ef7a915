/*
 * When the search progress dialog is cancelled, dismisses it and cancels the task with
 * interruption; AsyncTask then skips onPostExecute, so showResult does not run.
 */
package app.quadelix.tj.manager.activity.reports;

import android.content.DialogInterface;

class PaymentSearchCancelListener implements DialogInterface.OnCancelListener {

    final PaymentSearchTask activity;

    PaymentSearchCancelListener(PaymentSearchTask activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.activity.progressDialog.dismiss();
        activity.cancel(true);
    }
}
