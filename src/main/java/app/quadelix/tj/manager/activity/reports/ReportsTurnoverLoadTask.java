/*
 * onPreExecute runs on the UI thread, sets resultCode to -100 and shows a cancellable spinner.
 * loadTurnover runs on the worker thread and posts a signed request to reports.php; on success it
 * saves the payable balance and refills the SQLite turnover table row by row. showResult runs back
 * on the UI thread, dismisses the spinner, and either refreshes the list or shows a message.
 * resultCode, progressDialog, prefs and dbHelper are fields of the details activity, used from
 * both threads. Code 0 means rows were found, -101 an empty list, -1 an exception, and any other
 * value comes from the server.
 */
package app.quadelix.tj.manager.activity.reports;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.util.AppHelper;
import app.quadelix.tj.manager.util.HttpPoster;
import app.quadelix.tj.manager.util.globals;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the turnover report for dateFrom/dateTo and paymentState, and rebuilds the local
 * turnover table from it. Progress and outcome are recorded in activity.resultCode.
 */
class ReportsTurnoverLoadTask extends AsyncTask<Void, Void, String> {
    final ReportsTurnoverDetailsActivity activity;

    ReportsTurnoverLoadTask(ReportsTurnoverDetailsActivity activity) {
        this.activity = activity;
    }


    @Override
    protected String doInBackground(Void... v) {
        return loadTurnover(v);
    }

    @Override
    protected void onPostExecute(String result) {
        showResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // -100 marks a request in progress; loadTurnover overwrites it once a response or an error
        // arrives.
        activity.resultCode = -100;
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage(activity.getString(R.string.dlg_title_searching_payment));
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cancelling the spinner dismisses it and cancels this task. AsyncTask then skips
        // onPostExecute, so showResult does not run.
        activity.progressDialog.setOnCancelListener(new ReportsTurnoverCancelListener(this));
        activity.progressDialog.show();

    }


    // SEARCHING

    protected String loadTurnover(Void... v) {
        String result;
        String apiURL = globals.getBaseUrl() + "/reports.php";
        result = "<font color='#FF0000'>" + activity.getString(R.string.err_temp) + "</font>";
        Log.d("REQUEST", apiURL);
        try {
            String timestamp = AppHelper.getTimestamp();
            // The signature covers the stored terminal id, login, password, API key and the same
            // timestamp that is sent in postData, so both must come from this one getTimestamp
            // call.
            String sign = AppHelper.makeSignature(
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
            postData.put("agentid", activity.prefs.getString("currentagentid", null));
            postData.put("login", activity.prefs.getString("prefs_auth_login", null));
            postData.put("type", "4");
            postData.put("pstate", Integer.toString(activity.paymentState));
            postData.put("date1", activity.dateFrom);
            postData.put("date2", activity.dateTo);
            postData.put("sign", sign);
            Log.d("REQUEST", "PostData: " + postData.toString());
            //request
            result = HttpPoster.post(activity.getApplicationContext(), apiURL, postData);
            Log.d("RESPONSE", result);
            JSONObject json = new JSONObject(result);
            // A non-JSON body or a missing "result" key throws JSONException, which lands in the
            // catch and sets code -1.
            activity.resultCode = json.getInt("result");

            // Server error codes become a readable message through getStatusMessage, and the local
            // turnover table is left as it was.
            if (activity.resultCode != 0) {
                result = "<font color='#FF0000'>" + AppHelper.getStatusMessage(activity.resultCode, activity.getApplicationContext()) + "</font>";
            } else {
                // The balance is saved before the payments are parsed, so it is stored even if the
                // array fails to parse later.
                double payable = json.getDouble("payable");
                AppHelper.saveBalance(payable, activity.getApplicationContext());

                // INSERTING PAYMENTS TO SQLITE
                ContentValues values = new ContentValues();
                SQLiteDatabase db = activity.dbHelper.getWritableDatabase();
                int itemsFound = 0;

                JSONArray jsonarray = json.getJSONArray("payments");
                // The table is dropped and recreated on every successful response, so afterwards
                // it holds only this report's rows.
                db.execSQL("DROP TABLE IF EXISTS turnover");
                db.execSQL("CREATE TABLE turnover (_id integer primary key autoincrement," +
                                "srvid integer," +
                                "srvname text," +
                                "srvnameTJ text," +
                                "srvnameEN text," +
                                "amount numeric," +
                                "amountnet numeric," +
                                "ct integer);"
                );
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject childJSONObject = jsonarray.getJSONObject(i);
                    values.put("srvid", childJSONObject.getInt("srvid"));
                    values.put("srvname", childJSONObject.getString("srvname"));
                    values.put("srvnameTJ", childJSONObject.getString("srvnameTJ"));
                    values.put("srvnameEN", childJSONObject.getString("srvnameEN"));
                    // The server keys p and pnet map to the amount and amountnet columns.
                    values.put("amount", childJSONObject.getDouble("p"));
                    values.put("amountnet", childJSONObject.getDouble("pnet"));
                    values.put("ct", childJSONObject.getInt("ct"));
                    db.insert("turnover", null, values);
                    // values is reused across rows, so it is cleared to stop columns carrying over
                    // to the next insert.
                    values.clear();
                    itemsFound++;
                }
                Log.d("SQLITE", "New rows inserted (turnover): " + itemsFound);

                db.close();

                // An empty payments array is reported as -101 with a not-found message instead of
                // a list.
                if (itemsFound == 0) {
                    activity.resultCode = -101;
                    result = activity.getString(R.string.dlg_txt_payments_search_not_found);
                }
            }
        } catch (Exception e) {
            Log.e("TASK", e.toString());
            // A non-zero code makes showResult show this error instead of the list.
            activity.resultCode = -1;
            result = "<font color='#FF0000'>" + activity.getString(R.string.err_temp) + "</font>";
        }
        return result;
    }

    protected void showResult(String result) {
        // This calls AsyncTask's base onPostExecute directly, not the override, so showResult is
        // not entered again.
        super.onPostExecute(result);
        if (activity.progressDialog != null) {
            if (result == null) {
                result = "<font color='#FF0000'>" + activity.getString(R.string.err_temp) + "</font>";
            } else if (activity.resultCode == 0) {
                // With code 0, result holds the raw response text, and refreshList is called only
                // if that text parses as JSON.
                try {
                    JSONObject json = new JSONObject(result);
                    activity.refreshList();
                } catch (Exception e) {
                    Log.d("JSON", e.toString());
                }
            }
            activity.progressDialog.dismiss();
            // Any non-zero code, including -101 and -1, shows result, which then holds a message
            // rather than JSON.
            if (activity.resultCode != 0) activity.showMessage(result);
        }
    }

}
