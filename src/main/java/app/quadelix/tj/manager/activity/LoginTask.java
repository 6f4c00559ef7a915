/*
 * Signs the login credentials and posts them to the auth endpoint on a background thread, then
 * parses the JSON reply on the UI thread. On result code 0 it stores credentials, account data and
 * default notification settings in the activity's preferences, then returns RESULT_OK with
 * msgcount and payable extras and finishes the activity. Any other code, or any parse failure,
 * hides the progress view and shows a toast with the status message. The activity's task field is
 * cleared on every outcome, including cancellation.
 */
package app.quadelix.tj.manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.util.AppHelper;
import app.quadelix.tj.manager.util.HttpPoster;
import app.quadelix.tj.manager.util.globals;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Represents an asynchronous login task used to authenticate
 * the user.
 */
public class LoginTask extends AsyncTask<Void, String, String> {

    /**
     * The login, password and token come from the login form. The token is stored but never read
     * here.
     */
    private final String login;
    private final String password;
    private final String token;
    final LoginActivity activity;

    LoginTask(LoginActivity activity, String login, String password, String token) {
        this.activity = activity;
        this.login = login;
        this.password = password;
        this.token = token;
    }

    /**
     * Returns the raw response body, or null if building the request or posting it threw.
     */
    protected String authenticate(Void... params) {
        String response = null;
        final String url = globals.getBaseUrl() + "/auth.php";
        Log.d("REQUEST", url);
        try {
            String timestamp = AppHelper.getTimestamp();
            // Login is passed as both of the first two signature arguments, together with the
            // password, the stored API key and the same timestamp that is sent with the request.
            String signature = AppHelper.makeSignature(login, login, password, AppHelper.getApiKey(activity.getBaseContext()), timestamp);
            Log.d("REQUEST", "Sign: " + signature);
            Map<String, String> postData = new HashMap<>();
            postData.put("appid", activity.appId);
            postData.put("devicename", activity.deviceName);
            postData.put("deviceos", activity.deviceOs);
            postData.put("vercode", Integer.toString(AppHelper.getVersionCode(activity.getApplicationContext())));
            postData.put("vername", AppHelper.getVersionName(activity.getApplicationContext()));
            postData.put("timestamp", timestamp);
            // Locale is always sent as "RU" at this step, whatever the device locale is.
            postData.put("locale", "RU");
            postData.put("login", login);
            postData.put("sign", signature);
            Log.d("REQUEST", "Postdata: " + postData.toString());
            response = HttpPoster.post(activity.getApplicationContext(), url, postData);
            Log.d("RESPONSE", response);
        } catch (Exception ex) {
            // The exception is only printed, and response stays null for handleResponse to deal
            // with.
            ex.printStackTrace();
        }
        return response;
    }

    protected void handleResponse(String result) {
        // Clears the activity's reference first, so another login can be started whatever happens
        // next.
        activity.task = null;
        int resultCode = 0;
        int accId = 0;
        int currentAgent = 0;
        int msgCount = 0;
        int rowsPerPage = 0;
        String agentName = "";
        // These defaults are what gets stored if the reply lacks the fields; they are only
        // overwritten when the code is 0.
        String mBalance = "0.00";
        String balance = "0.00";
        String latestStatus = "";

        try {
            // A null or malformed response makes parsing throw, and the catch turns it into code
            // -1 with the err_temp message.
            JSONObject json = new JSONObject(result);
            resultCode = json.getInt("result");
            latestStatus = AppHelper.getStatusMessage(resultCode, activity.getApplicationContext());
            // The account fields are required only on success. A missing field throws, and the
            // catch resets resultCode to -1 even though the server sent 0.
            if (resultCode == 0) {
                activity.apiKey = json.getString("apikey");
                balance = json.getString("payable");
                accId = json.getInt("termid");
                currentAgent = json.getInt("agentid");
                agentName = json.getString("agent");
                msgCount = json.getInt("msgcount");
                rowsPerPage = json.getInt("rpt_search_maxrows");
                mBalance = json.getString("monitoring_balance_threshold");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            resultCode = -1;
            latestStatus = activity.getString(R.string.err_temp);
        }
        if (resultCode == 0) {
            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putString("prefs_auth_termid", Integer.toString(accId));
            editor.putString("prefs_auth_login", login);
            editor.putString("prefs_auth_pwd", password);
            editor.putString("apikey", activity.apiKey);
            editor.putString("prefs_setlocale", "auto");
            // The stored balance uses a dot as the decimal separator, so "12,50" is saved as
            // "12.50". The payable extra keeps the raw text.
            editor.putString("balance", balance.replace(",", "."));
            editor.putString("agentid", Integer.toString(currentAgent));
            // The same id is written under both agentid and currentagentid, and the same name
            // under agent and currentagent. Other screens read the current* keys.
            editor.putString("currentagentid", Integer.toString(currentAgent));
            editor.putString("agent", agentName);
            editor.putString("currentagent", agentName);
            editor.putInt("rptsearchrows", rowsPerPage);
            editor.putString("mbalancemax", mBalance);
            // Records the app version code that was current when the login succeeded.
            editor.putInt("vercode", AppHelper.getVersionCode(activity.getApplicationContext()));
            editor.putBoolean("notifications_new_message", true);
            editor.putString("notifications_new_message_ringtone", "content://settings/system/notification_sound");
            editor.putBoolean("notifications_new_message_vibrate", true);
            editor.putBoolean("notifications_new_message_lights", true);
            editor.apply();
            // The caller receives the message count and payable balance through this result
            // intent.
            Intent intent = new Intent();
            intent.putExtra("msgcount", msgCount);
            intent.putExtra("payable", balance);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            // On failure the form is shown again and the status text comes from AppHelper for the
            // received code, or err_temp after a parse error.
            activity.showProgress(false);
            AppHelper.showToast(activity.getApplicationContext(), latestStatus, Toast.LENGTH_LONG);
        }

    }

    @Override
    protected String doInBackground(Void... params) {
        return authenticate(params);
    }

    @Override
    protected void onCancelled() {
        // A cancelled task never reaches onPostExecute, so the reference and the progress view are
        // reset here instead.
        activity.task = null;
        activity.showProgress(false);
    }

    @Override
    protected void onPostExecute(String s) {
        handleResponse(s);
    }
}
