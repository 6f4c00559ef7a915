/*
 * Asks the server for an account's balance under one service and shows the answer in an alert.
 * onPreExecute shows a cancellable spinner on the UI thread. doInBackground calls fetchBalance,
 * which posts a signed request built from the stored credentials. onPostExecute hands the
 * resulting HTML string to showBalance, which dismisses the spinner and opens the alert.
 * fetchBalance returns a message on every path: a currency-and-amount text on result 0, a red
 * status text for other result codes, or a red generic error on any exception.
 */
package app.quadelix.tj.manager.activity.reports;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.util.AppHelper;
import app.quadelix.tj.manager.util.HttpPoster;
import app.quadelix.tj.manager.util.globals;

import java.util.HashMap;

import org.json.JSONObject;

public class BalanceLoadTask extends AsyncTask<Void, Void, String> {
    final ReportSearchDetailsActivity activity;
    private Context context;
    private String account;
	private int serviceId;
    private ProgressDialog progressDialog;

    /**
     * The context is used for the spinner and the alert, while activity supplies preferences,
     * strings and the currency.
     */
    public BalanceLoadTask(ReportSearchDetailsActivity activity, Context context, int serviceId, String account) {
        this.activity = activity;
        this.context = context;
		this.serviceId = serviceId;
		this.account = account;
    	progressDialog = new ProgressDialog(context);
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchBalance(params);
    }

    @Override
    protected void onPostExecute(String result) {
        showBalance(result);
    }
    
    @Override
    protected void onPreExecute() {
    	progressDialog.setMessage(context.getString(R.string.dlt_title_getting_balance));
    	progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	progressDialog.setOnCancelListener(new BalanceLoadCancelListener(this));
    	progressDialog.show();
    }

    protected String fetchBalance(Void... params) {
        String resultMessage;
        String strURL = globals.getBalanceUrl();
        Log.d("REQUEST", strURL);
        try {
            String timestamp = AppHelper.getTimestamp();
            // The signature is built from terminal id, login, password, API key and the same
            // timestamp that is posted. Both must come from one getTimestamp call. The password
            // only enters the signature and is never posted itself.
            String signature = AppHelper.makeSignature(activity.prefs.getString("prefs_auth_termid", null),
                    activity.prefs.getString("prefs_auth_login", null), activity.prefs.getString("prefs_auth_pwd", null),
                    AppHelper.getApiKey(activity.getBaseContext()), timestamp);
            HashMap<String, String> postData = new HashMap<>();
            postData.put("vercode", Integer.toString(AppHelper.getVersionCode(activity.getApplicationContext())));
            postData.put("vername", AppHelper.getVersionName(activity.getApplicationContext()));
            postData.put("timestamp", timestamp);
            postData.put("locale", "RU");
            postData.put("termid", activity.prefs.getString("prefs_auth_termid", null));
            postData.put("login", activity.prefs.getString("prefs_auth_login", null));
            postData.put("srvid", Integer.toString(serviceId));
            // Spaces are stripped before sending, e.g. "12 345" is posted as "12345", while the
            // alert title still shows the unstripped account.
            postData.put("account", account.replace(" ", ""));
            postData.put("sign", signature);
            Log.d("REQUEST", "PostData: " + postData.toString());
            // handle response
            String strJson = HttpPoster.post(activity.getApplicationContext(), strURL, postData);
            Log.d("RESPONSE", strJson);
            JSONObject jsonObject = new JSONObject(strJson);
            // A missing "result", "payable" or "balance" key throws JSONException and ends in the
            // catch below with the generic error.
            if (jsonObject.getInt("result") == 0) {
                //update balance
                AppHelper.saveBalance(jsonObject.getDouble("payable"), activity.getApplicationContext());
                double balance = jsonObject.getDouble("balance");
                // The sign of balance picks one of three string resources. %1 becomes the currency
                // and %2 becomes Double.toString(balance), e.g. -12.5 gives "-12.5" in the
                // negative text.
                if (balance > 0) resultMessage = activity.getString(R.string.txt_balance_positive).replace("%1", activity.appGlobals.getCurrency()).replace("%2", Double.toString(balance));
                else if (balance < 0) resultMessage = activity.getString(R.string.txt_balance_negative).replace("%1", activity.appGlobals.getCurrency()).replace("%2", Double.toString(balance));
                else resultMessage = activity.getString(R.string.txt_balance_neutral).replace("%1", activity.appGlobals.getCurrency()).replace("%2", Double.toString(balance));
            }
            else resultMessage = "<font color='#FF0000'>" + AppHelper.getStatusMessage(jsonObject.getInt("result"), activity.getApplicationContext()) + "</font>";
        } catch (Exception e) {
            Log.e("TASK", e.toString());
            // Network and parsing failures alike end here, so showBalance always receives non-null
            // text.
            resultMessage = "<font color='#FF0000'>" + activity.getString(R.string.err_temp) + "</font>";
        }
        return resultMessage;
    }

    protected void showBalance(String result) {
    	progressDialog.dismiss();
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        // Html.fromHtml renders the red font markup of error texts. The alert is cancelable, so
        // back also closes it.
        alertBuilder.setTitle(account).setMessage(Html.fromHtml(result)).setCancelable(true)
                .setPositiveButton("OK", new BalanceDialogClickListener(this));
        AlertDialog alert = alertBuilder.create();
        alert.show();
    }
    
}
