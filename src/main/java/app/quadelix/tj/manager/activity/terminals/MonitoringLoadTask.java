/*
 * Loads the terminal monitoring list for one filter with a signed POST. It saves the returned
 * limits and balance, then imports the response through MonitorDataImporter, all in
 * doInBackground. The status goes to activity.resultCode. onPostExecute reloads agents and the
 * list when the status is 0 and otherwise shows the returned message. onPreExecute sets resultCode
 * to -100 and replaces activity.progressDialog, which is also handed to the importer.
 */
package app.quadelix.tj.manager.activity.terminals;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.util.AppHelper;
import app.quadelix.tj.manager.util.HttpPoster;
import app.quadelix.tj.manager.util.MonitorDataImporter;
import app.quadelix.tj.manager.util.globals;

import java.util.HashMap;

import org.json.JSONObject;

class MonitoringLoadTask extends AsyncTask<Void, Void, String> {
    /**
     * Activity whose prefs and device fields this task reads, and whose resultCode, limits,
     * progressDialog and refreshLayout it uses.
     */
    final MonitoringActivity activity;
    private String filter;
    /**
     * Unboxed in onPreExecute, so it must not be null.
     */
    private Boolean showProgress;

    public MonitoringLoadTask(MonitoringActivity activity, String filter, Boolean showProgress) {
        this.activity = activity;
        this.filter = filter;
        this.showProgress = showProgress;
    }

    /**
     * Returns an HTML-coloured message. activity.resultCode receives the server status code, where 0
     * means success. Any exception, such as a network failure or a missing JSON key, yields the
     * temporary-error text.
     */
    protected String doInBackground(Void... notused) {
        String dlgMessage = null;
        String result;
        String reqUrl = globals.getBaseUrl() + "/terminals-monitor.php";

        Log.d("REQUEST", reqUrl);
        try {
            String timeStamp = AppHelper.getTimestamp();
            String signature = AppHelper.makeSignature(activity.prefs.getString("prefs_auth_termid", null), activity.prefs.getString("prefs_auth_login", null), activity.prefs.getString("prefs_auth_pwd", null), AppHelper.getApiKey(activity.getBaseContext()), timeStamp);

            HashMap<String, String> postData = new HashMap<String, String>();
            postData.put("devicename", activity.deviceName);
            postData.put("deviceos", activity.deviceOs);
            postData.put("vercode", Integer.toString(AppHelper.getVersionCode(activity.getApplicationContext())));
            postData.put("vername", AppHelper.getVersionName(activity.getApplicationContext()));
            postData.put("locale", "RU");
            postData.put("termid", activity.prefs.getString("prefs_auth_termid", null));
            // Taken from the stored currentagentid and null when none is stored.
            postData.put("agentid", activity.prefs.getString("currentagentid", null));
            postData.put("filter", filter);
            postData.put("login", activity.prefs.getString("prefs_auth_login", null));
            postData.put("timestamp", timeStamp);
            postData.put("sign", signature);

            Log.d("REQUEST", "PostData: " + postData.toString());

            result = HttpPoster.post(activity.getApplicationContext(), reqUrl, postData);
            JSONObject data = new JSONObject(result);
            String statusMessage;

            int statusCode = data.getInt("result");
            statusMessage = AppHelper.getStatusMessage(statusCode, activity.getApplicationContext());
            // onPostExecute reads resultCode to choose between reloading the list and showing the
            // message.
            activity.resultCode = statusCode;
            if (activity.resultCode == 0) {
                // The fields are set one by one, so a missing later key throws into the catch
                // after earlier limits have already changed.
                activity.noConnLimit = data.getInt("noconn");
                activity.noTxnLimit = data.getInt("notxn");
                activity.noTxnSuspectLimit = data.getInt("notxnsuspect");

                AppHelper.saveBalance(data.getDouble("payable"), activity.getApplicationContext());
                // The limits are persisted only after all three were read and the balance was
                // saved.
                AppHelper.saveConnectionLimits(activity.noConnLimit, activity.noTxnLimit, activity.noTxnSuspectLimit, activity.getApplicationContext());
                dlgMessage = "<font color='#008000'>" + statusMessage + "</font>";

                // A failed import sets a non-zero resultCode, so onPostExecute shows this text.
                if (!MonitorDataImporter.importMonitorData(result, activity.getApplicationContext(), activity.progressDialog, true)) {
                    activity.resultCode = -1;
                    dlgMessage = "<font color='#FF0000'>" + activity.getString(R.string.err_temp) + "</font>";
                }
            } else {
                // This is the same text as statusMessage, wrapped in red.
                dlgMessage = "<font color='#FF0000'>" + AppHelper.getStatusMessage(statusCode, activity.getApplicationContext()) + "</font>";
            }
        } catch(Exception ex) {
            Log.e("TASK", ex.toString());
            activity.resultCode = -1;
            dlgMessage = "<font color='#FF0000'>" + activity.getString(R.string.err_temp) + "</font>";
        }

        return dlgMessage;
    }

    /**
     * On status 0 it calls loadAgents and then setupList and shows nothing. Any other code shows
     * result before the method returns.
     */
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        if (activity.progressDialog != null) {
            // Every path in doInBackground sets a message, so null appears only if that method
            // returned without finishing.
            if (result == null) {
                result = "<font color='#FF0000'>" + activity.getString(R.string.err_temp) + "</font>";
            } else {
                if (activity.resultCode == 0) {
                    activity.loadAgents();
                    activity.setupList();
                }
            }

            activity.progressDialog.dismiss();

            if (activity.resultCode != 0) {
                activity.showMessage(result);
            }
        }

        // Outside the null check, so the swipe spinner stops after every completed run.
        activity.refreshLayout.setRefreshing(false);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // -100 marks the request as pending until doInBackground writes the real code.
        activity.resultCode = -100;

        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage(activity.getString(R.string.dlg_title_update_monitoring));
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cancelling dismisses the dialog and cancels this task, so AsyncTask skips onPostExecute.
        activity.progressDialog.setOnCancelListener(new MonitoringLoadCancelListener(this));

        if (showProgress) {
            activity.progressDialog.show();
        } else {
            activity.refreshLayout.setRefreshing(true);
        }
    }

}
