/*
 * Downloads the terminal configuration for the settings screen and imports it, while a progress
 * dialog shows the stages. onPreExecute resets settings.statusCode and builds and shows a
 * cancelable dialog. The background step posts a signed request, records the server's result code
 * in statusCode, and on code 301 runs FullSyncImporter with the same dialog. It returns a colored
 * HTML status string. onPostExecute dismisses the dialog and shows that string, but only if the
 * dialog is still showing.
 */
package app.quadelix.tj.manager.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.util.AppHelper;
import app.quadelix.tj.manager.util.FullSyncImporter;
import app.quadelix.tj.manager.util.HttpPoster;
import app.quadelix.tj.manager.util.globals;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The task reads and writes progressDialog, statusCode, prefs and device fields on the shared
 * SettingsActivity.
 */
class SettingsLoadTask extends AsyncTask<Void, String, String> {
    final SettingsActivity settings;

    SettingsLoadTask(SettingsActivity settings) {
        this.settings = settings;
    }

    protected String loadSettings(Void... urls) {
        String response;
        final String url = globals.getBaseUrl() + "/getconfig.php";
        Log.d("REQUEST", url);
        try {
            String time = AppHelper.getTimestamp();
            // Signs with the stored termid, login and password, the API key and the same timestamp
            // that is sent with the request.
            String sign = AppHelper.makeSignature(settings.prefs.getString("prefs_auth_termid", null),
                    settings.prefs.getString("prefs_auth_login", null),
                    settings.prefs.getString("prefs_auth_pwd", null),
                    AppHelper.getApiKey(settings.getBaseContext()), time);
            // Unlike login, the locale here comes from the app's current locale setting.
            String locale = AppHelper.getLocaleSuffix(settings.getApplicationContext());
            // Create data variable for sent values to server
            Map<String, String> dataToSend = new HashMap<>();
            dataToSend.put("devicename", settings.deviceName);
            dataToSend.put("deviceos", settings.deviceOs);
            dataToSend.put("vercode", Integer.toString(AppHelper.getVersionCode(settings.getApplicationContext())));
            dataToSend.put("vername", AppHelper.getVersionName(settings.getApplicationContext()));
            dataToSend.put("locale", locale);
            // These values come straight from preferences, so they are null when no one is logged
            // in.
            dataToSend.put("termid", settings.prefs.getString("prefs_auth_termid", null));
            dataToSend.put("agentid", settings.prefs.getString("currentagentid", null));
            dataToSend.put("login", settings.prefs.getString("prefs_auth_login", null));
            dataToSend.put("timestamp", time);
            dataToSend.put("sign", sign);
            Log.d("REQUEST", "PostData: " + dataToSend.toString());
            response = HttpPoster.post(settings.getApplicationContext(), url, dataToSend);
            Log.d("RESPONSE", response);
            // Publishes progress after the reply arrives, which switches the dialog to determinate
            // mode before the import updates it.
            publishProgress(settings.getString(R.string.dlg_msg_getting_config));
            // Parsing
            JSONObject json = new JSONObject(response);
            int result = json.getInt("result");
            // Written from the background thread. The logout listeners later compare this value
            // with 1004.
            settings.statusCode = result;
            String status = AppHelper.getStatusMessage(result, settings.getApplicationContext());
            // Only 301 counts as success here: the status turns green and the whole response is
            // passed to the importer. Every other code is shown in red.
            if (result == 301) {
                status = "<font color='#008000'>" + status + "</font>";
                // If the import reports failure, the green status is replaced by a red err_temp
                // message.
                if (!FullSyncImporter.importAll(response, settings.getApplicationContext(), settings.progressDialog, true)) {
                    String msg = settings.getString(R.string.err_temp);
                    status = "<font color='#FF0000'>" + msg + "</font>";
                }
            } else {
                status = "<font color='#FF0000'>" + status + "</font>";
            }
            return status;
        } catch (Exception ex) {
            Log.e("TASK", ex.toString());
            String msg = settings.getString(R.string.err_temp);
            return "<font color='#FF0000'>" + msg + "</font>";
        }
    }

    /**
     * Only a dialog that still exists and is showing gets the message. Once the dialog is gone or
     * dismissed, the result is dropped.
     */
    protected void showResult(String result) {
        super.onPostExecute(result);
        if (settings.progressDialog != null) {
            if (settings.progressDialog.isShowing()) {
                if (result == null) {
                    String msg = settings.getString(R.string.err_temp);
                    result = "<font color='#FF0000'>" + msg + "</font>";
                }
                // The dialog is dismissed before showMessage renders the HTML status.
                settings.progressDialog.dismiss();
                settings.showMessage(result);
            }
        }
    }

    /**
     * Only the first published string is used, as the dialog message.
     */
    protected void updateProgress(String... str) {
        super.onProgressUpdate(str);
        if (settings.progressDialog != null && settings.progressDialog.isShowing()) {
            settings.progressDialog.setIndeterminate(false);
            settings.progressDialog.setMessage(str[0]);
            settings.progressDialog.setProgressNumberFormat(settings.getString(R.string.dlg_txt_progress));
            // The percent format has no decimals, so 37 of 100 is shown as "37%".
            final NumberFormat f = NumberFormat.getPercentInstance();
            f.setMaximumFractionDigits(0);
            settings.progressDialog.setProgressPercentFormat(f);
        } else {
            // Clearing the field when the dialog is not showing makes showResult skip the message
            // later.
            settings.progressDialog = null;
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return loadSettings(params);
    }

    @Override
    protected void onPostExecute(String s) {
        showResult(s);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Resetting the code stops a 1004 from an earlier run from enabling logout before this run
        // replies.
        settings.statusCode = 0;
        settings.progressDialog = new ProgressDialog(settings);
        settings.progressDialog.setMessage(settings.getString(R.string.dlg_msg_getting_settings_wait));
        settings.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog starts indeterminate with no number or percent text until the first progress
        // update.
        settings.progressDialog.setIndeterminate(true);
        // The back key cannot close the dialog; only the Cancel button, which cancels this task,
        // can.
        settings.progressDialog.setCancelable(false);
        settings.progressDialog.setProgressNumberFormat(null);
        settings.progressDialog.setProgressPercentFormat(null);
        settings.progressDialog.setButton(AlertDialog.BUTTON_NEGATIVE, settings.getString(R.string.btn_cancel), new CancelTaskClickListener(this));
        settings.progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(String... values) {
        updateProgress(values);
    }
}
