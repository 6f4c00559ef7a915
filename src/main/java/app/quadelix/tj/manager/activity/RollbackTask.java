/*
 * Sends a rollback request for the activity's current payment and reports the outcome in a dialog.
 * onPreExecute sets the sentinel -100 in rollbackResult and shows a spinner that
 * RollbackCancelListener can cancel. doInBackground posts a signed request built from payId,
 * newAccount, newServiceId and actionState, then stores the server code. onPostExecute refreshes
 * the details view on 321 and then shows the message.
 */
package app.quadelix.tj.manager.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.util.AppHelper;
import app.quadelix.tj.manager.util.HttpPoster;
import app.quadelix.tj.manager.util.globals;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Task class to make rollback request
 *
 */

class RollbackTask extends
        AsyncTask<Void, Void, String> {

    RollbackTask(PaymentDetailsActivity activity) {
        this.activity = activity;
    }

    final PaymentDetailsActivity activity;

    // Make request to server
    @Override
    protected String doInBackground(Void... arg0) {
        String url = globals.getBaseUrl() + "/rollback.php";
        String response,
                result = "<font color='#FF0000'>" + activity.getString(R.string.err_temp) + "</font>";
        Log.d("REQUEST", url);
        try {

            String ts = AppHelper.getTimestamp();
            String sign = AppHelper.makeSignature(activity.prefs.getString("prefs_auth_termid", null),
                    activity.prefs.getString("prefs_auth_login", null),
                    activity.prefs.getString("prefs_auth_pwd", null),
                    AppHelper.getApiKey(activity.getBaseContext()),
                    ts);

            // Add request parameters
            HashMap<String, String> postDataParams = new HashMap<>();
            postDataParams.put("vercode", Integer.toString(AppHelper.getVersionCode(activity.getApplicationContext())));
            postDataParams.put("vername", AppHelper.getVersionName(activity.getApplicationContext()));
            postDataParams.put("timestamp", ts);
            // This is a fixed value, while the other tasks send AppHelper.getLocaleSuffix.
            postDataParams.put("locale", "RU");
            postDataParams.put("termid", activity.prefs.getString("prefs_auth_termid", null));
            postDataParams.put("login", activity.prefs.getString("prefs_auth_login", null));
            postDataParams.put("payid", Integer.toString(activity.payId));
            // Appending "" turns a null newAccount into the text "null".
            postDataParams.put("accountnew", activity.newAccount + "");
            // RollbackAccountClickListener copies serviceId into newServiceId just before it
            // starts this task.
            postDataParams.put("srvidnew", Integer.toString(activity.newServiceId));
            postDataParams.put("action", Integer.toString(activity.actionState));
            postDataParams.put("sign", sign);
            Log.d("REQUEST", "PostData: " + postDataParams.toString());
            response = HttpPoster.post(activity.getApplicationContext(), url, postDataParams);
            Log.d("RESPONSE", response);
            JSONObject resp = new JSONObject(response);
            // If "result" is missing, this throws before assignment, so rollbackResult keeps -100
            // and no refresh happens.
            activity.rollbackResult = resp.getInt("result");
            result = AppHelper.getStatusMessage(activity.rollbackResult, activity.getApplicationContext());
            // onPostExecute and PaymentLogoutClickListener read rollbackResult to decide whether to
            // refresh or log out.
            // Only result 321 stores the new balance and sets state 3 in both payment tables.
            // Other codes are shown in red.
            if (activity.rollbackResult == 321) {
                // If "payable" is missing, neither balance nor payment state changes.
                // rollbackResult already holds 321, though, so onPostExecute still refreshes the
                // view.
                AppHelper.saveBalance(resp.getDouble("payable"), activity.getApplicationContext());
                activity.paymentState = 3;
                activity.resultCode = 321;
                // The returned row counts are only logged, so zero updated rows is not treated as
                // an error.
                int rows = AppHelper.updatePaymentState(activity.payId, activity.paymentState, activity.resultCode, activity.getApplicationContext());
                int searchRows = AppHelper.updatePaymentStateSearch (activity.payId, activity.paymentState, activity.resultCode, activity.getApplicationContext());
                Log.d("UPDATE", "Updated rows count (Cancel request): " + Integer.toString(rows) + ", " + Integer.toString(searchRows));
            } else {
                result = "<font color='#FF0000'>" + result + "</font>";
            }
        } catch (Exception e) {
            // This also covers failures after rollbackResult was set, replacing any colored server
            // message with the generic error.
            Log.e("TASK", e.toString());
            result = "<font color='#FF0000'>" + activity.getString(R.string.err_temp) + "</font>";
        }
        return result;
    }

    // Show result to user
    @Override
    protected void onPostExecute(String msg) {
        super.onPostExecute(msg);
        if (activity.progressDialog != null) {
            if (msg == null) {
                msg = "<font color='#FF0000'>" + activity.getString(R.string.err_temp) + "</font>";
            }
            // View refreshes happen here on the UI thread, because doInBackground runs off it.
            if (activity.rollbackResult == 321) {
                // Refresh view
                activity.showDetails();
                activity.invalidateOptionsMenu();
            }
            activity.progressDialog.dismiss();
            activity.showMessageDialog(msg);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // -100 matches neither 321 nor 1004, so a request that never gets a parsed answer neither
        // refreshes the view nor logs out.
        activity.rollbackResult = -100;

        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage(activity.getString(R.string.dlt_title_rollback_request));
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog keeps the default cancelable setting, so the back key triggers
        // RollbackCancelListener.
        activity.progressDialog.setOnCancelListener(new RollbackCancelListener(this));
        activity.progressDialog.show();
    }
}
