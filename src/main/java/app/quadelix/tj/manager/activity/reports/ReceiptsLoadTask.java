/*
 * Fetches a receipts report for the filters held by ReportAccountDetailsActivity and caches it in
 * SQLite for the activity's list. The task and activity share state: onPreExecute creates and
 * shows the activity's progressDialog. fetchReceipts then writes resultCode, adapterMode and the
 * receipts table on the background thread. Finally handleResult, on the UI thread, reads them and
 * either calls setupList or showMessage. The string passed between the two steps is the raw JSON
 * on success and display text otherwise.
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
 * Loads receipts from the server into a receipts table that is rebuilt on every successful call.
 * The outcome goes into activity.resultCode: -100 while running, then the server result code,
 * -101 when the list is empty, or -1 when the load fails.
 */
class ReceiptsLoadTask extends AsyncTask<Void, Void, String> {
    final ReportAccountDetailsActivity activity;

    ReceiptsLoadTask(ReportAccountDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchReceipts(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.resultCode = -100;
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage(activity.getString(R.string.dlg_title_searching_payment));
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cancelling the spinner goes through ReceiptsLoadCancelListener, which also cancels this
        // task.
        activity.progressDialog.setOnCancelListener(new ReceiptsLoadCancelListener(this));
        activity.progressDialog.show();
    }

    protected String fetchReceipts(Void... params) {
        String resultMessage = null;
        String strURL = globals.getBaseUrl() + "/reports.php";
        String errText = "<font color='#FF0000'>" + activity.getString(R.string.err_temp) + "</font>";
        Log.d("REQUEST", strURL);
        try {
            String timestamp = AppHelper.getTimestamp();
            // The signature uses the same timestamp that is posted below. The password only enters
            // the signature and is not posted.
            String signature = AppHelper.makeSignature(activity.prefs.getString("prefs_auth_termid", null),
                    activity.prefs.getString("prefs_auth_login", null), activity.prefs.getString("prefs_auth_pwd", null),
                    AppHelper.getApiKey(activity.getBaseContext()), timestamp);
            HashMap<String, String> postData = new HashMap<>();
            postData.put("vercode", Integer.toString(AppHelper.getVersionCode(activity.getApplicationContext())));
            postData.put("vername", AppHelper.getVersionName(activity.getApplicationContext()));
            postData.put("timestamp", timestamp);
            postData.put("locale", "RU");
            postData.put("termid", activity.prefs.getString("prefs_auth_termid", null));
            // The agentid field comes from the currentagentid preference, while targetid is the
            // activity's own agentId field.
            postData.put("agentid", activity.prefs.getString("currentagentid", null));
            postData.put("login", activity.prefs.getString("prefs_auth_login", null));
            postData.put("type", "3");
	    	postData.put("bankid", Integer.toString(activity.bankId));
	    	postData.put("ptype", Integer.toString(activity.paymentType));
	    	postData.put("userid", Integer.toString(activity.userId));
	    	postData.put("targetid", Integer.toString(activity.agentId));
	    	postData.put("date1", activity.dateFrom);
	    	postData.put("date2", activity.dateTo);
	    	postData.put("sign", signature);
            Log.d("REQUEST", "PostData: " + postData.toString());
            // handle response
            String strJson = HttpPoster.post(activity.getApplicationContext(), strURL, postData);
            // The raw JSON is kept as the return value, so handleResult receives it whenever
            // resultCode ends as 0.
            resultMessage = strJson;
            Log.d("RESPONSE", strJson);
            JSONObject jsonObject = new JSONObject(strJson);
            // resultCode is written here on the background thread and read later by handleResult
            // on the UI thread.
            activity.resultCode = jsonObject.getInt("result");
            if (activity.resultCode == 0) {
                //update balance
                AppHelper.saveBalance(jsonObject.getDouble("payable"), activity.getApplicationContext());

                // The response's parentid is stored in adapterMode for the activity's list setup.
                activity.adapterMode = jsonObject.getInt("parentid");
                Log.d("RESPONSE", "Parentid: " + Integer.toString(activity.adapterMode));

                ContentValues cv = new ContentValues();
            	SQLiteDatabase db = activity.dbHelper.getWritableDatabase();
                JSONArray receiptArray = jsonObject.getJSONArray("receipts");

                // The table is dropped only after a result-0 response. A failure before this point
                // leaves the previous receipts in place.
                db.execSQL("DROP TABLE IF EXISTS receipts");
                // The column names match the ContentValues keys filled in the loop below.
                db.execSQL("CREATE TABLE receipts (_id integer primary key autoincrement,receiptid integer,datecreated text,ptype integer,pname text,pnameTJ text,pnameEN text,amount numeric,balance numeric,sourceid integer,targetid integer,sourcename text,targetname text,bankname text,banknameTJ text,banknameEN text);");

        		int ct = 0;
            	for (int i = 0; i < receiptArray.length(); i++) {
                	// Every getter throws on a missing key, so one incomplete item stops the loop;
                	// rows already inserted stay in the new table, and the catch sets resultCode
                	// to -1.
                	JSONObject jsonItem = receiptArray.getJSONObject(i);
                    cv.put("receiptid", jsonItem.getInt("receiptid"));
                    cv.put("datecreated", jsonItem.getString("datecreated"));
                    cv.put("ptype", jsonItem.getInt("ptype"));
                    cv.put("pname", jsonItem.getString("pname"));
                    cv.put("pnameTJ", jsonItem.getString("pnameTJ"));
                    cv.put("pnameEN", jsonItem.getString("pnameEN"));
                    cv.put("amount", jsonItem.getDouble("amount"));
                    cv.put("balance", jsonItem.getDouble("balance"));
                    cv.put("sourceid", jsonItem.getInt("sourceid"));
                    cv.put("targetid", jsonItem.getInt("targetid"));
                    cv.put("sourcename", jsonItem.getString("sourcename"));
                    cv.put("targetname", jsonItem.getString("targetname"));
                    cv.put("bankname", jsonItem.getString("bankname"));
                    cv.put("banknameTJ", jsonItem.getString("banknameTJ"));
                    cv.put("banknameEN", jsonItem.getString("banknameEN"));
                    db.insert("receipts", null, cv);
                    // cv is reused across items, so it is cleared after each insert.
                    cv.clear();
                    ct++;
                }
                Log.d("SQLITE", "New rows inserted (receipts): " + ct);
                db.close();

                // This early return skips the final return. handleResult then sees a non-zero code
                // and shows this text in a dialog instead of a list.
                if (ct == 0) {	//no payments
                    activity.resultCode = -101;
                    return activity.getString(R.string.dlg_txt_receipts_not_found);
                }
            }
            else resultMessage = "<font color='#FF0000'>" + AppHelper.getStatusMessage(activity.resultCode, activity.getApplicationContext()) + "</font>";
        } catch (Exception e) {
            Log.e("TASK", e.toString());
            // Any exception, from the network or from a missing JSON key, gives the generic red
            // error text, with a non-zero code so that handleResult shows it.
            activity.resultCode = -1;
            resultMessage = "<font color='#FF0000'>" + activity.getString(R.string.err_temp) + "</font>";
        }
        return resultMessage;
    }

    protected void handleResult(String result) {
        super.onPostExecute(result);
        // With no progressDialog on the activity, nothing is dismissed, listed or shown.
        if (activity.progressDialog == null) return;
        // A null result is replaced by the generic red error; whether it is shown still depends on
        // resultCode.
        if (result == null) result = "<font color='#FF0000'>" + activity.getString(R.string.err_temp) + "</font>";
        else {
            // The result is parsed before setupList, so if parsing throws, the list is not set up
            // and the error is only logged.
            if (activity.resultCode == 0) {
                try {
                    JSONObject json = new JSONObject(result);
                    activity.setupList();
                } catch (Exception e) {
                    Log.d("JSON", e.toString());
                }
            }
        }
        activity.progressDialog.dismiss();
        // Every non-zero code, including -101 and -1, shows the result text in a dialog; code 0
        // shows only the list.
        if (activity.resultCode != 0) activity.showMessage(result);
    }
}
