/*
 * Sends one numeric command for activity.termId with a signed POST and shows the outcome.
 * doInBackground returns the sent-command text on status 0, the red status message for another
 * status, or the red temporary error on any exception. Unlike the load tasks, it never writes
 * activity.resultCode. onPreExecute always shows a non-cancelable progress dialog stored in
 * activity.progressDialog, and onPostExecute shows the message and dismisses that dialog.
 */
package app.quadelix.tj.manager.activity.terminals;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.util.AppHelper;
import app.quadelix.tj.manager.util.HttpPoster;
import app.quadelix.tj.manager.util.globals;

import java.util.HashMap;

import org.json.JSONObject;

class SendCommandTask extends AsyncTask<Void, Void, String> {
    final MonitoringDetailsActivity activity;
    /**
     * Sent as the "cmd" field in decimal form.
     */
    private int commandId;

    public SendCommandTask(MonitoringDetailsActivity activity, int commandId) {
        this.activity = activity;
        this.commandId = commandId;
    }

    /**
     * Runs off the UI thread. All three outcomes return a non-null string, and only status 0 also
     * saves the balance.
     */
    protected String doInBackground(Void... notused) {
        String dlgMessage = null;
        String result;
        String reqUrl = globals.getBaseUrl() + "/terminals-sendcommand.php";
        String errorText = "<font color='#FF0000'>" + activity.getString(R.string.err_temp) + "</font>";

        Log.d("REQUEST", reqUrl);
        try {
            String timeStamp = AppHelper.getTimestamp();
            // The signature and the "timestamp" field must share the same timeStamp value.
            String signature = AppHelper.makeSignature(activity.prefs.getString("prefs_auth_termid", null), activity.prefs.getString("prefs_auth_login", null), activity.prefs.getString("prefs_auth_pwd", null), AppHelper.getApiKey(activity.getBaseContext()), timeStamp);

            HashMap<String, String> postData = new HashMap<String, String>();
            postData.put("vercode", Integer.toString(AppHelper.getVersionCode(activity.getApplicationContext())));
            postData.put("vername", AppHelper.getVersionName(activity.getApplicationContext()));
            postData.put("timestamp", timeStamp);
            postData.put("locale", "RU");
            postData.put("termid", activity.prefs.getString("prefs_auth_termid", null));
            postData.put("cmd",  Integer.toString(commandId));
            postData.put("login", activity.prefs.getString("prefs_auth_login", null));
            // mtermid is the target terminal, while termid is the logged-in terminal from prefs.
            postData.put("mtermid", Integer.toString(activity.termId));
            postData.put("sign", signature);

            Log.d("REQUEST", "PostData: " + postData.toString());

            result = HttpPoster.post(activity.getApplicationContext(), reqUrl, postData);
            Log.d("RESPONSE", result);

            JSONObject data = new JSONObject(result);
            String statusMessage;

            int statusCode = data.getInt("result");
            statusMessage = AppHelper.getStatusMessage(statusCode, activity.getApplicationContext());
            // A status of 0 without "payable" throws, so the user sees the temporary error even
            // though the server returned 0.
            if (statusCode == 0) {
                AppHelper.saveBalance(data.getDouble("payable"), activity.getApplicationContext());
                dlgMessage = activity.getString(R.string.txt_cmd_sent);
            } else {
                dlgMessage = "<font color='#FF0000'>" + statusMessage + "</font>";
            }
        } catch(Exception ex) {
            Log.e("TASK", ex.toString());
            dlgMessage = errorText;
        }

        return dlgMessage;
    }

    /**
     * Runs on the UI thread. Every non-null result is shown through showMessage, success or
     * failure, and then the dialog is dismissed.
     */
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        if (activity.progressDialog != null) {
            if (result == null) {
                String errorText = "<font color='#FF0000'>" + activity.getString(R.string.err_temp) + "</font>";
            } else {
                activity.showMessage(result);
            }

            activity.progressDialog.dismiss();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage(activity.getString(R.string.dlg_title_send_command));
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Back presses and outside touches cannot cancel this dialog.
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.setOnCancelListener(new SendCommandCancelListener(this));
        activity.progressDialog.show();
    }
}
