/*
 * Downloads per-agent commission data for the month and year chosen on
 * AgentsCommissionsListActivity, imports it with AgentCommissionsImporter and then refreshes that
 * activity's list. onPreExecute sets resultCode to -100 and prepares the spinner dialog.
 * doInBackground calls requestAgents to post the signed form and build a coloured status string,
 * and onPostExecute passes that string to showResult. resultCode and progressDialog live on the
 * activity and are shared between the worker step and the UI steps.
 */
package app.quadelix.tj.manager.activity.agents;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.util.AgentCommissionsImporter;
import app.quadelix.tj.manager.util.AppHelper;
import app.quadelix.tj.manager.util.HttpPoster;
import app.quadelix.tj.manager.util.globals;

import java.util.HashMap;

import org.json.JSONObject;

class AgentsCommissionsLoadTask extends AsyncTask<Void, Void, String> {

    /**
     * False keeps the dialog hidden while still letting showResult act, since showResult only
     * tests the dialog for null.
     */
    private Boolean showProgress;
    final AgentsCommissionsListActivity activity;

    public AgentsCommissionsLoadTask(AgentsCommissionsListActivity activity, Boolean showProgress) {
        this.activity = activity;
        this.showProgress = showProgress;
    }

    /**
     * Worker-thread body. It returns green-tagged text only for result 0 with a successful import.
     * A server code other than 0 gets its status message in red, and an import failure or any
     * exception gets the red err_temp text.
     */
    protected String requestAgents(Void... args) {
        String res;
        String url = globals.getBaseUrl() + "/getagents-commissions.php";

        Log.d("REQUEST", url);

        try {
            String timestamp = AppHelper.getTimestamp();
            // The timestamp feeds the signature and is also posted as its own field, so both
            // describe the same request.
            String sign = AppHelper.makeSignature(activity.prefs.getString("prefs_auth_termid", null), activity.prefs.getString("prefs_auth_login", null), activity.prefs.getString("prefs_auth_pwd", null), AppHelper.getApiKey(activity.getBaseContext()), timestamp);

            HashMap<String, String> postData = new HashMap<>();
            postData.put("devicename", activity.deviceName);
            postData.put("deviceos", activity.deviceOs);
            postData.put("vercode", Integer.toString(AppHelper.getVersionCode(activity.getApplicationContext())));
            postData.put("vername", AppHelper.getVersionName(activity.getApplicationContext()));
            postData.put("locale", "RU");
            postData.put("termid", activity.prefs.getString("prefs_auth_termid", null));
            postData.put("agentid", activity.prefs.getString("currentagentid", null));
            // Month and year are read from the activity when the task runs and sent as plain
            // integers, e.g. month 3 is posted as "3" with no leading zero.
            postData.put("month", Integer.toString(activity.month));
            postData.put("year", Integer.toString(activity.year));
            postData.put("login", activity.prefs.getString("prefs_auth_login", null));
            postData.put("timestamp", timestamp);
            postData.put("sign", sign);

            // the request signature is kept out of the log
            HashMap<String, String> logData = new HashMap<>(postData);
            logData.remove("sign");
            Log.d("REQUEST", "PostData: " + logData.toString());

            String result = HttpPoster.post(activity.getApplicationContext(), url, postData);
            Log.d("RESPONSE", result);

            JSONObject jsonObj = new JSONObject(result);
            // A response without an integer result field throws here, and the catch turns that
            // into the err_temp text.
            int resultCode = jsonObj.getInt("result");
            String message = AppHelper.getStatusMessage(resultCode, activity.getApplicationContext());

            // Set on the worker thread. It is read on the UI thread by showResult and later by
            // CommissionsLogoutListener when the alert button is pressed.
            activity.resultCode = resultCode;

            if (activity.resultCode == 0) {
                res = "<font color='#008000'>" + message + "</font>";

                // A failed import sets a non-zero code, so showResult shows this text.
                if (!AgentCommissionsImporter.importAgents(result, activity.getApplicationContext())) {
                    activity.resultCode = -1;
                    res = "<font color='#FF0000'>" + activity.getString(R.string.err_temp) + "</font>";
                }
            } else {
                res = "<font color='#FF0000'>" + AppHelper.getStatusMessage(resultCode, activity.getApplicationContext()) + "</font>";
            }
        } catch (Exception e) {
            Log.e("TASK", e.toString());
            res = "<font color='#FF0000'>" + activity.getString(R.string.err_temp) + "</font>";
        }
        return res;
    }

    /**
     * UI-thread end step that runs only when the activity holds a dialog. Code 0 reloads and
     * re-renders the list; a non-zero code raises an alert with the text, e.g. -1 from a failed
     * import shows err_temp.
     */
    protected void showResult(String result) {
        super.onPostExecute(result);

        if (activity.progressDialog != null) {
            // A null result becomes the error text, and no list reload happens for it.
            if (result == null) result = "<font color='#FF0000'>" + activity.getString(R.string.err_temp) + "</font>";
            else if (activity.resultCode == 0) {
                activity.loadAgents();
                activity.setupListView();
            }

            activity.progressDialog.dismiss();

            if (activity.resultCode != 0)
                activity.showAlert(result);
        }
    }

    @Override
    protected String doInBackground(Void... args) {
        return requestAgents(args);
    }

    @Override
    protected void onPostExecute(String result) {
        showResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // -100 stays in place if an exception is thrown before the code is parsed, so showResult
        // still raises the alert.
        activity.resultCode = -100; // not sent
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage(activity.getString(R.string.dlg_title_update_agents));
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cancelling the dialog dismisses it and cancels this task. A cancelled AsyncTask gets
        // onCancelled rather than onPostExecute, so showResult is skipped.
        activity.progressDialog.setOnCancelListener(new CommissionsTaskCancelListener(this));
        if (showProgress) activity.progressDialog.show();
    }
}
