/*
 * Fetches an agent's commissions for the chosen month and year on a background thread and hands
 * the answer to AgentsCommissionsDetailsActivity. onPreExecute resets activity.resultCode and
 * shows a spinner dialog. doInBackground posts a signed request with agentId, month and year and
 * records the server's result code on the activity. onPostExecute dismisses the dialog, then calls
 * showCommissions with the raw JSON on result 0 or showError with a red HTML message otherwise.
 * The activity's resultCode and progressDialog are shared with CommissionsCancelListener and with
 * the Exit and Logout dialog listeners, which read resultCode.
 */
package app.quadelix.tj.manager.activity.agents;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.util.AppHelper;
import app.quadelix.tj.manager.util.HttpPoster;
import app.quadelix.tj.manager.util.globals;

import java.util.HashMap;

import org.json.JSONObject;

class CommissionsTask extends AsyncTask<Void, Void, String> {

    final AgentsCommissionsDetailsActivity activity;
    
    private boolean finishOnError = false;

    /**
     * finishOnError is unboxed from the Boolean argument, so it must not be null; showError later
     * receives it.
     */
    public CommissionsTask(AgentsCommissionsDetailsActivity activity, Boolean finishOnError) {
        this.activity = activity; this.finishOnError = finishOnError;
    }

    protected String requestCommissions(Void... args) {

        String url = globals.getBaseUrl() + "/getagent-commissions.php";
        String errtp = "<font color='#FF0000'>"+activity.getString(R.string.err_temp)+"</font>";

        Log.d("REQUEST", url);

        String data = errtp;

        try {

            // One timestamp is both signed and posted, so the signature matches the value the
            // server receives.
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
            // month and year come from the activity as integers and are sent as decimal strings,
            // e.g. 3 and 2024 become "3" and "2024".
            postData.put("month", Integer.toString(activity.month));
            postData.put("year", Integer.toString(activity.year));
            postData.put("login", activity.prefs.getString("prefs_auth_login", null));
            postData.put("agentid", Integer.toString(activity.agentId));
            postData.put("sign", signature);

            // the signature is derived from the password and is kept out of the log
            HashMap<String, String> logData = new HashMap<>(postData);
            logData.remove("sign");
            Log.d("REQUEST", "PostData: "+logData.toString());

            data = HttpPoster.post(activity.getApplicationContext(), url, postData);

            Log.d("RESPONSE", data);

            // A reply that isn't JSON, or lacks "result", throws here and ends in the catch with
            // resultCode -1 and the generic error text.
            JSONObject json = new JSONObject(data);

            int res = json.getInt("result");
            String msg = AppHelper.getStatusMessage(res, activity.getApplicationContext());

            Log.d("RESPONSE", Integer.toString(res) +", "+ msg);

            // Set before the payable read; an exception after this point sets it to -1 below.
            activity.resultCode = res;

            // On result 0, data stays the raw JSON text that showCommissionsResult passes to
            // showCommissions; any other code replaces it with the red status message.
            if (activity.resultCode == 0) {

                double payable = json.getDouble("payable");
                AppHelper.saveBalance(payable, activity.getApplicationContext());

            } else
                data = "<font color='#FF0000'>"+msg+"</font>";

        } catch (Exception e) {
            Log.e("TASK", e.toString());
            activity.resultCode = -1;
            data = "<font color='#FF0000'>"+activity.getString(R.string.err_temp)+"</font>";
        }

        return data;
    }

    protected void showCommissionsResult(String data) {

        super.onPostExecute(data);

        // With no progress dialog on the activity, the result is dropped and nothing is shown.
        if (activity.progressDialog != null) {

            activity.progressDialog.dismiss();

            // A non-null data with a nonzero resultCode is already the red message and goes to
            // showError unchanged; null is first swapped for the generic error.
            if (data == null)
                data = "<font color='#FF0000'>"+activity.getString(R.string.err_temp)+"</font>";
            else if (activity.resultCode == 0) {
                activity.showCommissions(data);
                return;
            }

            activity.showError(data, Boolean.valueOf(finishOnError));
        }
    }

    @Override
    protected String doInBackground(Void... args) { return requestCommissions(args); }

    @Override
    protected void onPostExecute(String data) { showCommissionsResult(data); }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Clears any code left from an earlier run; requestCommissions overwrites it with the
        // server's code, or with -1 on failure.
        activity.resultCode = -100;

        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage(activity.getString(R.string.dlg_title_agentinfo));
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        activity.progressDialog.setCancelable(false);
        // Cancelling the dialog also cancels this task.
        activity.progressDialog.setOnCancelListener(new CommissionsCancelListener(this));
        activity.progressDialog.show();
    }
}
