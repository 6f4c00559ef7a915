/*
 * Runs a payment search against the server off the main thread and shows the outcome. onPreExecute
 * resets activity.result and shows a cancellable spinner. doInBackground hands off to
 * loadPayments, which posts a signed request, parses the JSON reply and fills a local
 * payments_search table. onPostExecute hands off to showResult, which dismisses the spinner and
 * then either calls showPayments or shows a message. activity.result carries the outcome between
 * the two threads: 0 when rows were stored, -101 when none came back, -1 on any failure, or
 * otherwise the server's own code.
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

class PaymentSearchTask extends AsyncTask<Void, Void, String> {

    final ReportSearchDetailsActivity activity;

    PaymentSearchTask(ReportSearchDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // result starts at -100 so a value left from an earlier search is not reused; every
        // completed loadPayments run overwrites it.
        activity.result = -100;
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage(activity.getString(R.string.dlg_title_searching_payment));
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); //крутящийся
        // Cancelling the dialog goes to PaymentSearchCancelListener, which also cancels this task.
        activity.progressDialog.setOnCancelListener(new PaymentSearchCancelListener(this));
        activity.progressDialog.show();
    }

    /**
     * Returns the text for showResult: the raw response when rows were stored, a not-found text
     * when none were, or an error string in a red font tag. The default is set up front so every
     * failure path has a message.
     */
    protected String loadPayments(Void... arg) {
        String url = globals.getBaseUrl() + "/reports.php";
        String resultMessage = "<font color='#FF0000'>" + activity.getString(R.string.err_temp) + "</font>";

        Log.d("REQUEST", url);

        try {
            HashMap<String, String> postData = new HashMap<>();
            String currTime = AppHelper.getTimestamp();
            // The signature combines the stored terminal id, login and password, the app's API key
            // and currTime, which is the same value sent as "timestamp".
            String signature = AppHelper.makeSignature(
                    activity.prefs.getString("prefs_auth_termid", null),
                    activity.prefs.getString("prefs_auth_login", null),
                    activity.prefs.getString("prefs_auth_pwd", null),
                    AppHelper.getApiKey(activity.getBaseContext()),
                    currTime);

            postData.put("vercode", Integer.toString(AppHelper.getVersionCode(activity.getApplicationContext())));
            postData.put("vername", AppHelper.getVersionName(activity.getApplicationContext()));
            postData.put("timestamp", currTime);
            postData.put("locale", "RU");
            postData.put("termid", activity.prefs.getString("prefs_auth_termid", null));
            postData.put("agentid", activity.prefs.getString("currentagentid", null));
            postData.put("login", activity.prefs.getString("prefs_auth_login", null));

            postData.put("type", "1");
            postData.put("pstate", Integer.toString(activity.paymentState));
            postData.put("date1", activity.date1);
            postData.put("date2", activity.date2);
            postData.put("account", activity.account);
            postData.put("sign", signature);

            Log.d("REQUEST", "PostData: " + postData.toString());

            String response = HttpPoster.post(activity.getApplicationContext(), url, postData);
            // The response is kept as the message before parsing, so on success showResult
            // receives the raw JSON.
            resultMessage = response;

            Log.d("RESPONSE", response);

            JSONObject json = new JSONObject(response);

            activity.result = json.getInt("result");

            if (activity.result == 0) {
                //сохраняем текущий баланс
                AppHelper.saveBalance(json.getDouble("payable"), activity.getApplicationContext());

                ContentValues cv = new ContentValues();
                SQLiteDatabase db = activity.dbHelper.getWritableDatabase();
                JSONArray jsonPayments = json.getJSONArray("payments");
                int rowCount = 0;

                // The table is dropped and recreated on each successful reply, so it holds only
                // the rows of the latest search.
                db.execSQL("DROP TABLE IF EXISTS payments_search");
                db.execSQL("CREATE TABLE payments_search (_id integer primary key autoincrement,payid integer,datecreated text,datecreatedclient text,dateupdated text,account text,account1 text,account2 text,srvid integer,amount numeric,amountnet numeric,pstate integer,resultcode integer);");

                // A row lacking any of these keys throws, and the catch sets -1; rows inserted
                // before that stay in the table.
                for (int idx = 0; idx < jsonPayments.length(); idx++) {
                    JSONObject jsonRow = jsonPayments.getJSONObject(idx);

                    cv.put("payid", jsonRow.getInt("payid"));
                    cv.put("datecreatedclient", jsonRow.getString("datecreated"));
                    cv.put("account", jsonRow.getString("account"));
                    cv.put("account1", jsonRow.getString("account1"));
                    cv.put("account2", jsonRow.getString("account2"));
                    cv.put("srvid", jsonRow.getInt("srvid"));
                    cv.put("amount", jsonRow.getDouble("amount"));
                    cv.put("amountnet", jsonRow.getDouble("amountnet"));
                    cv.put("pstate", jsonRow.getInt("pstate"));
                    cv.put("resultcode", jsonRow.getInt("resultcode"));

                    db.insert("payments_search", null, cv);
                    // The ContentValues object is reused across rows, so it is cleared after each
                    // insert.
                    cv.clear();
                    rowCount++;
                }

                Log.d("SQLITE", "New rows inserted (payments_search): " + rowCount);

                db.close();

                // A success with an empty payments array becomes result -101 with the not-found
                // text, so showResult shows a message instead of calling showPayments.
                if (rowCount == 0) {
                    activity.result = -101;
                    resultMessage = activity.getString(R.string.dlg_txt_payments_search_not_found);
                }
            } else {
                resultMessage = AppHelper.getStatusMessage(activity.result, activity.getApplicationContext());
                resultMessage = "<font color='#FF0000'>" + resultMessage + "</font>";
            }

        } catch (Exception e) {
            // Any failure, whether in the HTTP post, JSON parsing or SQLite, ends here with result
            // -1 and the generic error text.
            Log.e("TASK", e.toString());
            activity.result = -1;
            resultMessage = "<font color='#FF0000'>" + activity.getString(R.string.err_temp) + "</font>";
        }

        return resultMessage;
    }

    /**
     * Runs on the main thread and does nothing if progressDialog is null. When result is 0 it
     * parses the string again and calls showPayments; a parse failure is only logged, and no
     * message appears because result is still 0.
     */
    protected void showResult(String jsondata) {
        super.onPostExecute(jsondata);

        String resultMsg;

        if (activity.progressDialog != null) {

            if (jsondata == null) {
                resultMsg = "<font color='#FF0000'>" + activity.getString(R.string.err_temp) + "</font>";
            } else {
                resultMsg = jsondata;

                if (activity.result == 0) {
                    try {
                        @SuppressWarnings("unused")
                        JSONObject jobj = new JSONObject(jsondata);
                        activity.showPayments();
                    } catch (Exception e) {
                        Log.d("JSON", e.toString());
                    }
                }
            }

            activity.progressDialog.dismiss();

            // Every non-zero outcome, including -101 and -1, is shown as a message after the
            // dialog is gone.
            if (activity.result != 0) {
                activity.showMessage(resultMsg);
            }
        }
    }

    @Override
    protected String doInBackground(Void... arg) {
        return loadPayments(arg);
    }

    @Override
    protected void onPostExecute(String result) {
        showResult(result);
    }
}
