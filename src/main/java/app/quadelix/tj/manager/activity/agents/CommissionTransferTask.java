package app.quadelix.tj.manager.activity.agents;

import android.app.ProgressDialog;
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
 * Asks the server to pay the agent's award for the month into its balance; on success records the
 * award's new status in the local agentscom table and shows the result.
 */
class CommissionTransferTask extends AsyncTask<Void, Void, String> {

    final AgentsCommissionsDetailsActivity activity;

    CommissionTransferTask(AgentsCommissionsDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs off the UI thread. It returns the server JSON when result is 0, and otherwise a red
     * HTML message.
     */
    protected String requestTransfer(Void... args) {

        String url = globals.getBaseUrl() + "/agent-commission-transfer.php";
        String data;

        Log.d("REQUEST", url);

        try {

            String timestamp = AppHelper.getTimestamp();
            String signature = AppHelper.makeSignature(
                activity.prefs.getString("prefs_auth_termid", null),
                activity.prefs.getString("prefs_auth_login", null),
                activity.prefs.getString("prefs_auth_pwd", null),
                AppHelper.getApiKey(activity.getBaseContext()),
                timestamp
            );

            HashMap<String, String> postData = new HashMap<>();
            postData.put("vercode", Integer.toString(AppHelper.getVersionCode(activity.getApplicationContext())));
            postData.put("vername", AppHelper.getVersionName(activity.getApplicationContext()));
            postData.put("timestamp", timestamp);
            postData.put("locale", "RU");
            postData.put("termid", activity.prefs.getString("prefs_auth_termid", null));
            postData.put("login", activity.prefs.getString("prefs_auth_login", null));
            postData.put("agentid", Integer.toString(activity.agentId));
            postData.put("month", Integer.toString(activity.month));
            postData.put("year", Integer.toString(activity.year));
            postData.put("sign", signature);

            data = HttpPoster.post(activity.getApplicationContext(), url, postData);

            Log.d("RESPONSE", data);

            JSONObject json = new JSONObject(data);
            activity.resultCode = json.getInt("result");

            if (activity.resultCode == 0)
                AppHelper.saveBalance(json.getDouble("payable"), activity.getApplicationContext());
            else
                data = "<font color='#FF0000'>" + AppHelper.getStatusMessage(activity.resultCode, activity.getApplicationContext()) + "</font>";

        } catch (Exception e) {
            Log.e("TASK", String.valueOf(e));
            data = "<font color='#FF0000'>" + activity.getString(R.string.err_temp) + "</font>";
        }

        return data;
    }

    protected void showTransferResult(String data) {

        activity.progressDialog.dismiss();

        if (activity.resultCode == 0) try {
            JSONObject json = new JSONObject(data);
            AppHelper.updateAgentAward(activity.agentId, json.getDouble("award"), json.getInt("awardstatus"), activity.getApplicationContext());
            data = "<font color='#008000'>" + activity.getString(R.string.txt_commission_transferred) + "</font>";
        } catch (JSONException e) {
            data = "<font color='#FF0000'>" + activity.getString(R.string.err_temp) + "</font>";
        }

        activity.showMessage(data);
    }

    @Override
    protected String doInBackground(Void... args) { return requestTransfer(args); }

    @Override
    protected void onPostExecute(String data) { showTransferResult(data); }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        activity.resultCode = -100;

        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage(activity.getString(R.string.dlg_msg_commission_transfer_wait));
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
    }
}
