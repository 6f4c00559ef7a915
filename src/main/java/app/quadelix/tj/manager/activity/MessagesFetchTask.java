/*
 * Fetches messages from the server in the background and, on code 301, passes the full response to
 * MessageImporter. The request is signed like ConfigFetchTask's and carries the device name, OS
 * and agent id. The result is an HTML font-tagged message: green when the code is 301 and the
 * import succeeds, red for any other code, a failed import or any exception.
 */
package app.quadelix.tj.manager.activity;

import android.os.AsyncTask;
import android.util.Log;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.util.AppHelper;
import app.quadelix.tj.manager.util.HttpPoster;
import app.quadelix.tj.manager.util.MessageImporter;
import app.quadelix.tj.manager.util.globals;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Task class to get messages from server
 *
 */

class MessagesFetchTask extends AsyncTask<Void, String, String> {

    MessagesFetchTask(MainActivity activity) {
        this.activity = activity;
    }

    final MainActivity activity;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.statusCode = 0;
    }

    // Make request to server
    @Override
    protected String doInBackground(Void... arg0) {

        String url = globals.getBaseUrl() + "/getmessages.php";
        Log.d("REQUEST", url);
        String result = null;

        try {

            String ts = AppHelper.getTimestamp();
            String sign = AppHelper.makeSignature(activity.prefs.getString("prefs_auth_termid", null),
                    activity.prefs.getString("prefs_auth_login", null),
                    activity.prefs.getString("prefs_auth_pwd", null),
                    AppHelper.getApiKey(activity.getBaseContext()),
                    ts);
            String locale = AppHelper.getLocaleSuffix(activity.getApplicationContext());

            // Add request parameters
            HashMap<String, String> postData = new HashMap<>();
            postData.put("devicename", activity.deviceName);
            postData.put("deviceos", activity.deviceOs);
            postData.put("vercode", Integer.toString(AppHelper.getVersionCode(activity.getApplicationContext())));
            postData.put("vername", AppHelper.getVersionName(activity.getApplicationContext()));
            postData.put("locale", locale);
            postData.put("termid", activity.prefs.getString("prefs_auth_termid", null));
            // If no current agent is stored, the map holds null under this key.
            postData.put("agentid", activity.prefs.getString("currentagentid", null));
            postData.put("login", activity.prefs.getString("prefs_auth_login", null));
            postData.put("timestamp", ts);
            postData.put("sign", sign);
            Log.d("REQUEST", "PostData: " + postData.toString());
            String response = HttpPoster.post(activity.getApplicationContext(), url, postData);
            Log.d("RESPONSE", response);
            JSONObject resp = new JSONObject(response);
            int state = resp.getInt("result");
            // The text is looked up locally from the code, and the server's "msg" is not used.
            result = AppHelper.getStatusMessage(state, activity.getApplicationContext());
            if (state != 301) {
                result = "<font color='#FF0000'>" + result + "</font>";
            } else {
                result = "<font color='#008000'>" + result + "</font>";
                // A false return turns the result into the red generic error even though the code
                // was 301.
                if (! MessageImporter.importMessages(response, activity.getApplicationContext(), activity.progressDialog, false, true)) {
                    result = "<font color='#FF0000'>" + activity.getString(R.string.err_temp) + "</font>";
                }
            }
        } catch (Exception e) {
            // Catching Exception means any failure, including bad JSON, yields the red generic
            // error instead of crashing the task.
            Log.d("TASK", e.toString());
            result = "<font color='#FF0000'>" + activity.getString(R.string.err_temp) + "</font>";
        }
        return result;
    }

    @Override
    protected void onProgressUpdate(String... params) {
        super.onProgressUpdate(params);

    }

    @Override
    protected void onPostExecute(String msg) {
        super.onPostExecute(msg);
    }

}
