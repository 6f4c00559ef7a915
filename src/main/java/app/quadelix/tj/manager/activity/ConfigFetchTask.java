/*
 * Fetches configuration from the server in the background. When the server answers with code 301,
 * the whole response goes to FullSyncImporter. The signed request also carries the device name, OS
 * and the stored agent id. Every outcome becomes an HTML font-tagged message: green for 301 with a
 * successful import, red for any other code, a failed import or any exception. The task creates no
 * dialog and only passes the activity's progressDialog on to the importer.
 */
package app.quadelix.tj.manager.activity;

import android.os.AsyncTask;
import android.util.Log;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.util.AppHelper;
import app.quadelix.tj.manager.util.FullSyncImporter;
import app.quadelix.tj.manager.util.HttpPoster;
import app.quadelix.tj.manager.util.globals;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Task class to get configuration from server
 *
 */

class ConfigFetchTask extends
        AsyncTask<Void, String, String> {

    ConfigFetchTask(MainActivity activity) {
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

        String url = globals.getBaseUrl() + "/getconfig.php";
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
            HashMap<String, String> postDataParams = new HashMap<>();
            postDataParams.put("devicename", activity.deviceName);
            postDataParams.put("deviceos", activity.deviceOs);
            postDataParams.put("vercode", Integer.toString(AppHelper.getVersionCode(activity.getApplicationContext())));
            postDataParams.put("vername", AppHelper.getVersionName(activity.getApplicationContext()));
            postDataParams.put("locale", locale);
            postDataParams.put("termid", activity.prefs.getString("prefs_auth_termid", null));
            // If no current agent is stored, the map holds null under this key.
            postDataParams.put("agentid", activity.prefs.getString("currentagentid", null));
            postDataParams.put("login", activity.prefs.getString("prefs_auth_login", null));
            postDataParams.put("timestamp", ts);
            postDataParams.put("sign", sign);
            Log.d("REQUEST", "PostData: " + postDataParams.toString());
            String response = HttpPoster.post(activity.getApplicationContext(), url, postDataParams);
            Log.d("RESPONSE", response);
            JSONObject resp = new JSONObject(response);
            int state = resp.getInt("result");
            // The message comes from the local table for the code, not from the server's "msg"
            // field.
            result = AppHelper.getStatusMessage(state, activity.getApplicationContext());
            // Only 301 counts as success here. For example, code 0, which the balance tasks treat
            // as success, is still wrapped in red.
            if (state != 301) {
                result = "<font color='#FF0000'>" + result + "</font>";
            } else {
                result = "<font color='#008000'>" + result + "</font>";
                // The import runs on the background thread. A false return replaces the green text
                // with the red generic error.
                if (!FullSyncImporter.importAll(response, activity.getApplicationContext(), activity.progressDialog, false)) {
                    result = "<font color='#FF0000'>" + activity.getString(R.string.err_temp) + "</font>";
                }
            }
        } catch (Exception e) {
            // Every exception is caught, so bad JSON, a missing "result" or an importer exception
            // all end as the red generic error.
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
