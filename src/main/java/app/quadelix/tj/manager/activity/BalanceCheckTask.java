/*
 * Fetches the terminal balance from the server in the background while a spinner dialog with a
 * Cancel button covers MainActivity. onPreExecute resets statusCode and builds the dialog.
 * doInBackground posts a signed request and writes the status, session id and version fields back
 * into the shared activity. onPostExecute closes the dialog and shows the message.
 * BalanceCancelListener reaches the same progressDialog field through this task and can stop it
 * before a result arrives.
 */
package app.quadelix.tj.manager.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.util.AppHelper;
import app.quadelix.tj.manager.util.HttpPoster;
import app.quadelix.tj.manager.util.globals;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task class to show terminal balance
 *
 */

class BalanceCheckTask extends
        AsyncTask<Void, Integer, String> {

    BalanceCheckTask(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Owning activity. The task writes its statusCode and version fields from the background
     * thread, and its progressDialog from the UI thread.
     */
    final MainActivity activity;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Reset to 0, the code treated as success below. If parsing fails before "result" is read,
        // it stays 0.
        activity.statusCode = 0;

        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setTitle(activity.getString(R.string.dlg_title_check_balance));
        activity.progressDialog.setMessage(activity.getString(R.string.dlg_msg_getting_info_wait));
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The back key cannot close the dialog, so the Cancel button added below is the only way
        // to stop early.
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                activity.getString(R.string.btn_cancel),
                new BalanceCancelListener(this));
        activity.progressDialog.show();
    }

    // Make request to server
    @Override
    protected String doInBackground(Void... arg0) {
        String url = globals.getBaseUrl() + "/balance.php",
                result = null;
        Log.d("REQUEST", url);
        try {

            String ts = AppHelper.getTimestamp();
            // The timestamp is computed once so the signed value and the posted "timestamp" match.
            // The stored password goes into the signature only and is not among the posted fields.
            String sign = AppHelper.makeSignature(activity.prefs.getString("prefs_auth_termid", null),
                    activity.prefs.getString("prefs_auth_login", null),
                    activity.prefs.getString("prefs_auth_pwd", null),
                    AppHelper.getApiKey(activity.getBaseContext()),
                    ts);
            String locale = AppHelper.getLocaleSuffix(activity.getApplicationContext());

            // Add request parameters
            HashMap<String, String> postDataParams = new HashMap<>();
            postDataParams.put("vercode", Integer.toString(AppHelper.getVersionCode(activity.getApplicationContext())));
            postDataParams.put("vername", AppHelper.getVersionName(activity.getApplicationContext()));
            postDataParams.put("locale", locale);
            postDataParams.put("termid", activity.prefs.getString("prefs_auth_termid", null));
            postDataParams.put("login", activity.prefs.getString("prefs_auth_login", null));
            postDataParams.put("timestamp", ts);
            postDataParams.put("sign", sign);
            Log.d("REQUEST", "PostData: " + postDataParams.toString());
            String response = HttpPoster.post(activity.getApplicationContext(), url, postDataParams);

            Log.d("RESPONSE", response);
            JSONObject resp = new JSONObject(response);
            // msg is read before result. If "result" is missing, the server text is returned and
            // statusCode keeps 0.
            result = resp.getString("msg");
            activity.statusCode = resp.getInt("result");
            // On code 0 the response must also hold payable, agent, vercode and vername. A missing
            // one throws, skips the rest and keeps the writes already made.
            if (activity.statusCode == 0) {
                AppHelper.saveBalance(resp.getDouble("payable"), activity.getApplicationContext());
                activity.appGlobals.setSessionId(resp.getString("agent"));

                activity.latestVersionCode = resp.getInt("vercode");
                activity.updateVersion = resp.getString("vername");
            } else {
                // For any non-zero code, the server text is replaced by the local message for that
                // code.
                result = AppHelper.getStatusMessage(activity.statusCode, activity.getApplicationContext());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is null when the response is not valid JSON or lacks "msg". onPostExecute then
        // substitutes the generic error text.
        return result;

    }

    @Override
    protected void onPostExecute(String msg) {
        super.onPostExecute(msg);
        if (activity.progressDialog != null) {
            if (msg == null) {
                msg = activity.getString(R.string.err_temp);
            }
            activity.progressDialog.dismiss();

            activity.showBalanceInfo(msg);

            // The stored "balance" preference is shown as-is, with "0.00" when none is stored.
            // BalanceUpdateTask instead reparses it to two decimals.
            if (activity.balanceTopView != null) {
                activity.balanceTopView.setText(activity.appGlobals.getCurrency() + " "
                        + activity.prefs.getString("balance", "0.00"));
            }
        }
    }

}
