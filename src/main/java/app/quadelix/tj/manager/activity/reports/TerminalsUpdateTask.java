/*
 * Posts a signed monitor request for the current agent while a spinner dialog shows, then imports
 * the response through MonitorDataImporter. resultCode, set in the background, makes onPostExecute
 * either reload agentAdapter and the terminal list or show an error.
 */
package app.quadelix.tj.manager.activity.reports;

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

/**
 * Refreshes the terminal monitor data for the current agent. On success it reloads the agent list
 * and redraws the terminal list for the selected agentId.
 */
class TerminalsUpdateTask extends AsyncTask<Void, Void, String> {
    final CollectionActivity activity;
    ProgressDialog progressDialog;
    /**
     * Stays -1 on any failure, including a failed import.
     */
    int resultCode = -1;

    TerminalsUpdateTask(CollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.dlg_title_update_terminals));
        // Style 0 is the spinner style.
        progressDialog.setProgressStyle(0);
        progressDialog.setOnCancelListener(new TerminalsCancelListener(this));
        progressDialog.show();
    }

    @Override
    protected String doInBackground(Void... voids) {
        String errorMessage = null;
        String baseUrl = globals.getBaseUrl() + "/terminals-monitor.php";

        Log.d("REQUEST", baseUrl);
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
            postData.put("locale", "RU");
            postData.put("termid", activity.prefs.getString("prefs_auth_termid", null));
            postData.put("login", activity.prefs.getString("prefs_auth_login", null));
            // Monitor data is requested for the current agent from preferences with filter "all",
            // whatever agent is selected on screen.
            postData.put("agentid", activity.prefs.getString("currentagentid", null));
            postData.put("filter", "all");
            postData.put("sign", signature);

            Log.d("REQUEST", "PostData: " + postData.toString());

            String response = HttpPoster.post(activity.getApplicationContext(), baseUrl, postData);
            Log.d("RESPONSE", response);

            JSONObject resp = new JSONObject(response);
            resultCode = resp.getInt("result");

            if (resultCode == 0) {
                // The balance is saved before the import, so it is kept even if the import then
                // fails.
                AppHelper.saveBalance(resp.getDouble("payable"), activity.getApplicationContext());
                // The dialog is passed to the importer, which runs on this background thread; a
                // false return becomes a generic error with resultCode -1.
                if (!MonitorDataImporter.importMonitorData(response, activity.getApplicationContext(), progressDialog, true)) {
                    errorMessage = "<font color='#FF0000'>" + activity.getString(R.string.err_temp) + "</font>";
                    resultCode = -1;
                }
            } else {
                // Non-zero server results become a red status message.
                errorMessage = "<font color='#FF0000'>" + AppHelper.getStatusMessage(resultCode, activity.getApplicationContext()) + "</font>";
            }
        } catch (Exception e) {
            Log.e("TASK", e.toString());
            resultCode = -1;
            errorMessage = "<font color='#FF0000'>" + activity.getString(R.string.err_temp) + "</font>";
        }

        // Null here means success; the message is only read when resultCode is not 0.
        return errorMessage;
    }

    @Override
    protected void onPostExecute(String errorMessage) {
        super.onPostExecute(errorMessage);
        // Nothing is done if the dialog was never created.
        if (progressDialog != null) {
            progressDialog.dismiss();
            if (resultCode == 0) {
                // The adapter is cleared before refilling so agents are not listed twice.
                activity.agentAdapter.clear();
                activity.agentAdapter.addAll(activity.loadAgents());
                // Redraws terminals for the agent already selected, after the agent list is
                // rebuilt.
                activity.refreshTerminals(activity.agentId);
            } else {
                // Guards showMessage against a null message.
                if (errorMessage == null) {
                    errorMessage = "<font color='#FF0000'>" + activity.getString(R.string.err_temp) + "</font>";
                }
                activity.showMessage(errorMessage);
            }
        }
    }
}
