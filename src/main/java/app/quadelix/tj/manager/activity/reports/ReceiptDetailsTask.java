/*
 * Loads one receipt from the server and writes its fields into ReceiptActivity's fields and views.
 * The background step posts a signed request and hands onPostExecute either the raw JSON or a red
 * HTML error; activity.resultCode, written there, tells which. The progress dialog always exists
 * on the activity while the task runs, shown or not, because onPostExecute does its work only when
 * it is non-null. The balance is saved from the payable field before any receipt field is read.
 */
package app.quadelix.tj.manager.activity.reports;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.util.AppHelper;
import app.quadelix.tj.manager.util.HttpPoster;
import app.quadelix.tj.manager.util.globals;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Fetches one receipt by receiptId and fills the receipt views. resultCode carries the server
 * result code from the background step to onPostExecute.
 */
class ReceiptDetailsTask extends AsyncTask<Void, Void, String> {
    /**
     * Unboxed in onPreExecute, so null would throw there; true shows the blocking dialog, false
     * the swipe refresh spinner.
     */
    private Boolean showDialog;
    final ReceiptActivity activity;

    public ReceiptDetailsTask(ReceiptActivity activity, Boolean showDialog) {
        this.activity = activity;
        this.showDialog = showDialog;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // -100 is replaced in doInBackground on every completed path, by the server result or by
        // -1 on an exception.
        activity.resultCode = -100;
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage(activity.getString(R.string.dlg_title_update_receipt_details));
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The user cannot cancel it, so ReceiptDetailsCancelListener runs only if the dialog is
        // cancelled by code.
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.setOnCancelListener(new ReceiptDetailsCancelListener(this));
        // The dialog is built in both modes; only its display depends on showDialog.
        if (showDialog) {
            activity.progressDialog.show();
        } else {
            activity.refreshLayout.setRefreshing(true);
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        String baseUrl = globals.getBaseUrl() + "/receipt-details.php";
        String defaultError = "<font color='#FF0000'>" + activity.getString(R.string.err_temp) + "</font>";
        // Unlike the collection and terminal tasks, the locale sent here comes from
        // AppHelper.getLocaleSuffix rather than a fixed value.
        String locale = AppHelper.getLocaleSuffix(activity.getApplicationContext());

        Log.d("REQUEST", baseUrl);
        String response;
        try {
            String timestamp = AppHelper.getTimestamp();
            String signature = AppHelper.makeSignature(activity.prefs.getString("prefs_auth_termid", null),
                    activity.prefs.getString("prefs_auth_login", null),
                    activity.prefs.getString("prefs_auth_pwd", null),
                    AppHelper.getApiKey(activity.getBaseContext()), timestamp);

            HashMap<String, String> postData = new HashMap<>();
            postData.put("vercode", Integer.toString(AppHelper.getVersionCode(activity.getApplicationContext())));
            postData.put("vername", AppHelper.getVersionName(activity.getApplicationContext()));
            postData.put("timestamp", timestamp);
            postData.put("locale", locale);
            postData.put("termid", activity.prefs.getString("prefs_auth_termid", null));
            // agentid is the current agent from preferences, not a value chosen on the screen.
            postData.put("agentid", activity.prefs.getString("currentagentid", null));
            postData.put("login", activity.prefs.getString("prefs_auth_login", null));
            // receiptId must be set on the activity before execute; it is the only
            // receipt-specific field in the request.
            postData.put("receiptid", Integer.toString(activity.receiptId));
            postData.put("sign", signature);

            Log.d("REQUEST", "PostData: " + postData.toString());

            response = HttpPoster.post(activity.getApplicationContext(), baseUrl, postData);
            Log.d("RESPONSE", response);

            JSONObject resp = new JSONObject(response);
            int result = resp.getInt("result");
            String statusMessage = AppHelper.getStatusMessage(result, activity.getApplicationContext());
            activity.resultCode = result;

            // On success the raw JSON is handed to onPostExecute for parsing
            if (activity.resultCode == 0) {
                AppHelper.saveBalance(resp.getDouble("payable"), activity.getApplicationContext());
            } else {
                // On a server error the JSON is discarded and only the red status text is passed
                // on.
                response = "<font color='#FF0000'>" + statusMessage + "</font>";
            }
        } catch (Exception e) {
            Log.e("TASK", e.toString());
            // -1 makes onPostExecute treat the returned text as an error and show it.
            activity.resultCode = -1;
            response = "<font color='#FF0000'>" + activity.getString(R.string.err_temp) + "</font>";
        }

        return response;
    }

    /**
     * The parameter holds either the raw success JSON or an HTML error text, and resultCode tells
     * which.
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (activity.progressDialog != null) {
            // A null result is replaced by the generic error; resultCode still decides whether it
            // is shown.
            if (result == null) {
                result = "<font color='#FF0000'>" + activity.getString(R.string.err_temp) + "</font>";
            } else if (activity.resultCode == 0) {
                try {
                    JSONObject resp = new JSONObject(result);
                    // On success "msg" replaces the JSON but is never shown, because showMessage
                    // runs only for a non-zero resultCode.
                    result = resp.getString("msg");
                    // parentid is read from the top level, the other fields from the first element
                    // of the receipt array only.
                    activity.parentId = resp.getInt("parentid");
                    JSONObject receipt = resp.getJSONArray("receipt").getJSONObject(0);

                    String targetName = receipt.getString("targetname");
                    String sourceName = receipt.getString("sourcename");
                    activity.paymentType = receipt.getInt("ptype");
                    activity.sourceId = receipt.getInt("sourceid");
                    activity.amount = receipt.getDouble("amount");
                    activity.balance = receipt.getDouble("balance");

                    // Payment type picks the row colour: 12 gets the debt colour, 7 the debit
                    // colour, and 5 or any other type the credit colour.
                    if (activity.paymentType == 5) {
                        activity.receiptInfoRow.setBackgroundColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.receipt_credit));
                        activity.commentRow.setBackgroundColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.receipt_credit));
                    } else if (activity.paymentType == 12) {
                        activity.receiptInfoRow.setBackgroundColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.receipt_debt));
                        activity.commentRow.setBackgroundColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.receipt_debt));
                    } else if (activity.paymentType == 7) {
                        activity.receiptInfoRow.setBackgroundColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.receipt_debit));
                        activity.commentRow.setBackgroundColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.receipt_debit));
                    } else {
                        activity.receiptInfoRow.setBackgroundColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.receipt_credit));
                        activity.commentRow.setBackgroundColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.receipt_credit));
                    }

                    activity.targetName = targetName;
                    activity.sourceName = sourceName;

                    // The sign of the balance picks the colour: below zero the error colour,
                    // exactly 0.0 pending, above zero ok; e.g. -3.0 shows in the error colour.
                    if (activity.balance < 0.0) {
                        activity.balanceLabel.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.p_error));
                        activity.balanceView.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.p_error));
                    } else if (activity.balance == 0.0) {
                        activity.balanceLabel.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.p_pending));
                        activity.balanceView.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.p_pending));
                    } else {
                        activity.balanceLabel.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.p_ok));
                        activity.balanceView.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.p_ok));
                    }

                    activity.receiptIdView.setText(Integer.toString(activity.receiptId));
                    activity.dateView.setText(receipt.getString("datecreated"));
                    // Locale.US fixes a dot decimal separator: amount 12.5 shows as the currency
                    // text followed by " 12.50".
                    activity.amountView.setText(String.format(Locale.US, activity.appGlobals.getCurrency() + " %.2f", activity.amount));
                    activity.balanceView.setText(String.format(Locale.US, activity.appGlobals.getCurrency() + " %.2f", activity.balance));
                    activity.fromView.setText(activity.sourceName);
                    activity.toView.setText(activity.targetName);
                    // Each key is the base name plus activity.locale, so the suffix decides which
                    // field the receipt object must carry; a missing key throws JSONException.
                    activity.paymentTypeView.setText(receipt.getString("pname" + activity.locale));
                    activity.bankView.setText(receipt.getString("bankname" + activity.locale));
                    activity.userView.setText(receipt.getString("userfio"));
                    activity.commentView.setText(receipt.getString("comment" + activity.locale));
                } catch (Exception e) {
                    Log.d("JSON", e.toString());
                }
            }

            // Dismissed whether or not the dialog was shown, which closes it in the dialog mode.
            activity.progressDialog.dismiss();
            if (activity.resultCode != 0) {
                activity.showMessage(result);
            }
        }
        // Outside the null check so the swipe spinner stops in every case that reaches here.
        activity.refreshLayout.setRefreshing(false);
    }
}
