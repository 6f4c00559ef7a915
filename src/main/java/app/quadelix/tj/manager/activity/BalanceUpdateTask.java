/*
 * Refreshes the stored balance and agent data from the server with no dialog, then redraws the
 * balance, terminal and agent-name views on MainActivity. doInBackground posts the same signed
 * request as BalanceCheckTask. On code 0 it also persists the current agent besides the balance,
 * session id and version data. onPostExecute looks the views up again and fills them from
 * preferences, so it shows the stored values even when the request failed.
 */
package app.quadelix.tj.manager.activity;

import android.os.AsyncTask;
import android.util.Log;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.util.AppHelper;
import app.quadelix.tj.manager.util.HttpPoster;
import app.quadelix.tj.manager.util.globals;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task class to update terminal balance
 *
 */

class BalanceUpdateTask extends
        AsyncTask<Void, Integer, String> {

    BalanceUpdateTask(MainActivity activity) {
        this.activity = activity;
    }

    final MainActivity activity;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // 0 is the code treated as success below.
        activity.statusCode = 0;
    }

    // Make request to server
    @Override
    protected String doInBackground(Void... arg0) {
        String url = globals.getBaseUrl() + "/balance.php";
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
            HashMap<String, String> postDataParams = new HashMap<String, String>();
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
            result = resp.getString("msg");
            activity.statusCode = resp.getInt("result");

            if (activity.statusCode == 0) {
                AppHelper.saveBalance(resp.getDouble("payable"), activity.getApplicationContext());
                // Unlike BalanceCheckTask, the agent value is persisted through AppHelper as well
                // as becoming the session id.
                AppHelper.saveCurrentAgent(resp.getString("agent"), activity.getApplicationContext());
                activity.appGlobals.setSessionId(resp.getString("agent"));

                activity.latestVersionCode = resp.getInt("vercode");
                activity.updateVersion = resp.getString("vername");
            } else {
                result = AppHelper.getStatusMessage(activity.statusCode, activity.getApplicationContext());
            }
        } catch (JSONException e) {
            // On bad JSON, result stays null, or keeps msg if it was already read. statusCode
            // keeps whatever was set before the failure.
            e.printStackTrace();
        }
        return result;

    }

    // Show result to user
    @Override
    protected void onPostExecute(String msg) {
        super.onPostExecute(msg);

        // findViewById returns null when the current layout lacks a view, and each null view is
        // skipped below.
        activity.balanceView = activity.findViewById(R.id.txtBalance);
        activity.balanceTopView = activity.findViewById(R.id.txtBalanceTop);
        activity.terminalView = activity.findViewById(R.id.txtTerminal);
        activity.agentNameView = activity.findViewById(R.id.txtAgentname);

        if (activity.balanceTopView != null) {
            // Commas become dots before parsing, so a stored "1234,5" parses and Locale.US formats
            // it as "1234.50". Any text that is still not a plain number after the swap makes
            // parseDouble throw NumberFormatException.
            activity.balanceTopView.setText(activity.appGlobals.getCurrency() + " " +
                    String.format(Locale.US, "%.2f", Double.parseDouble(
                            activity.prefs.getString("balance", "0.00").replace(",", ".")
                    )));
            // The logged copy formats with the device default locale, so it can show a comma where
            // the view shows a dot.
            Log.d("BALANCE TOP", activity.appGlobals.getCurrency() + " " +
                    String.format("%.2f", Double.parseDouble(
                            activity.prefs.getString("balance", "0.00").replace(",", ".")
                    )));
        }
        if (activity.balanceView != null) {
            activity.balanceView.setText(activity.appGlobals.getCurrency() + " " +
                    String.format(Locale.US, "%.2f", Double.parseDouble(
                            activity.prefs.getString("balance", "0.00").replace(",", ".")
                    )));
            Log.d("BALANCE", activity.appGlobals.getCurrency() + " " +
                    String.format("%.2f", Double.parseDouble(
                            activity.prefs.getString("balance", "0.00").replace(",", ".")
                    )));
        }
        if (activity.terminalView != null) {
            // The terminal label is written only while it is empty, so the first value set stays
            // on later runs.
            if (activity.terminalView.getText().toString().length()==0) {
                // When no "currentagentid" is stored, string concatenation appends the text
                // "null".
                activity.terminalView.setText(activity.getString(R.string.txt_agent_no) + " " +
                        activity.prefs.getString("currentagentid", null));
                Log.d("TERMID", activity.prefs.getString("prefs_auth_termid", null));
            }
        }
        if (activity.agentNameView != null) {
            // This is overwritten on every run, with an empty string when no agent name is stored.
            activity.agentNameView.setText(activity.prefs.getString("currentagent", ""));
            Log.d("AGENTNAME", activity.prefs.getString("currentagent", ""));
        }
    }

}
