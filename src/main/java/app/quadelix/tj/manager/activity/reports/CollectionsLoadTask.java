/*
 * Loads terminal collections for the period and agent chosen in CollectionActivity. It shows a
 * spinner dialog, posts a signed request, and on success replaces the local collections table with
 * the returned rows. resultCode, set on the background thread, tells onPostExecute whether to open
 * CollectionResultActivity or show an error. An empty list or any exception forces resultCode to
 * -1, so the result screen opens only after the table was rebuilt.
 */
package app.quadelix.tj.manager.activity.reports;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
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

class CollectionsLoadTask extends AsyncTask<Void, Void, String> {
    final CollectionActivity activity;
    ProgressDialog progressDialog;
    /**
     * Stays -1 until the server answers; every failure path sets it back to -1.
     */
    int resultCode = -1;

    CollectionsLoadTask(CollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.dlg_title_searching_payment));
        // Style 0 is ProgressDialog.STYLE_SPINNER, the indeterminate spinner.
        progressDialog.setProgressStyle(0);
        // Cancelling the dialog cancels this task, so onPostExecute does not run for it.
        progressDialog.setOnCancelListener(new CollectionsCancelListener(this));
        progressDialog.show();
    }

    @Override
    protected String doInBackground(Void... voids) {
        String errorMessage = null;
        String baseUrl = globals.getBaseUrl() + "/terminals-collection.php";

        Log.d("REQUEST", baseUrl);
        try {
            String timestamp = AppHelper.getTimestamp();
            // The signature is computed from the stored terminal id, login and password, the app's
            // API key and the same timestamp that is sent as a field, so both must come from this
            // one call.
            String signature = AppHelper.makeSignature(activity.prefs.getString("prefs_auth_termid", null),
                    activity.prefs.getString("prefs_auth_login", null),
                    activity.prefs.getString("prefs_auth_pwd", null),
                    AppHelper.getApiKey(activity.getBaseContext()), timestamp);

            HashMap<String, String> postData = new HashMap<>();
            postData.put("vercode", Integer.toString(AppHelper.getVersionCode(activity.getApplicationContext())));
            postData.put("vername", AppHelper.getVersionName(activity.getApplicationContext()));
            postData.put("timestamp", timestamp);
            postData.put("locale", "RU");
            postData.put("termid", activity.prefs.getString("prefs_auth_termid", null));
            postData.put("login", activity.prefs.getString("prefs_auth_login", null));
            // Adds seconds so the range covers whole minutes: start time 08:00 becomes 08:00:00
            // and end time 17:30 becomes 17:30:59, including the last minute.
            postData.put("date1", activity.startDateUs + " " + activity.startTime + ":00");
            postData.put("date2", activity.endDateUs + " " + activity.endTime + ":59");
            postData.put("datetype", Integer.toString(activity.periodType));

            // Agent id 0 asks for the whole agent tree under the current agent from preferences;
            // any other id asks for that one agent only.
            if (activity.agentId == 0) {
                postData.put("agenttree", "1");
                postData.put("agentid", activity.prefs.getString("currentagentid", null));
            } else {
                postData.put("agenttree", "0");
                postData.put("agentid", Integer.toString(activity.agentId));
            }

            // The terminal filter is sent only for a positive id; otherwise the field is omitted.
            if (activity.terminalId > 0) {
                postData.put("terminalid", Integer.toString(activity.terminalId));
            }

            postData.put("sign", signature);

            Log.d("REQUEST", "PostData: " + postData.toString());

            String response = HttpPoster.post(activity.getApplicationContext(), baseUrl, postData);
            Log.d("RESPONSE", response);

            JSONObject resp = new JSONObject(response);
            resultCode = resp.getInt("result");

            if (resultCode == 0) {
                // The payable figure is saved as the balance before the collections are read, so
                // it is stored even when the list turns out empty.
                AppHelper.saveBalance(resp.getDouble("payable"), activity.getApplicationContext());

                ContentValues values = new ContentValues();
                SQLiteDatabase db = activity.dbHelper.getWritableDatabase();
                JSONArray collections = resp.getJSONArray("collections");

                // An empty list counts as a failure: resultCode becomes -1 and the existing table
                // is left untouched.
                if (collections.length() == 0) {
                    errorMessage = activity.getString(R.string.dlg_txt_collections_not_found);
                    resultCode = -1;
                } else {
                    // The table is dropped and recreated, so afterwards it holds only this
                    // response's rows.
                    db.execSQL("DROP TABLE IF EXISTS collections");
                    String createTable = "CREATE TABLE collections(_id integer primary key autoincrement,collectionid integer,agentid integer,termid integer,termname text,bills text,billscount integer,billssum numeric,coins text,coinscount integer,coinssum numeric,checkamount numeric,manual integer,comment text,user text,periodtype integer,incassated text,incassatedserver text)";
                    db.execSQL(createTable);

                    int rowsInserted = 0;
                    for (int i = 0; i < collections.length(); i++) {
                        JSONObject collection = collections.getJSONObject(i);

                        // values is reused for every row and cleared after each insert so no field
                        // carries over into the next row.
                        values.put("collectionid", collection.getInt("id"));
                        values.put("agentid", collection.getInt("agentid"));
                        values.put("termid", collection.getInt("termid"));
                        values.put("termname", collection.getString("termname"));
                        values.put("bills", collection.getString("bills"));
                        values.put("billscount", collection.getInt("billscount"));
                        values.put("billssum", collection.getDouble("billssum"));
                        values.put("coins", collection.getString("coins"));
                        values.put("coinscount", collection.getInt("coinscount"));
                        values.put("coinssum", collection.getDouble("coinssum"));
                        values.put("checkamount", collection.getDouble("checkamount"));
                        values.put("manual", collection.getInt("manual"));
                        values.put("comment", collection.getString("comment"));
                        values.put("user", collection.getString("user"));
                        // periodtype is taken from the selected period type, not from the server
                        // record.
                        values.put("periodtype", activity.periodType);
                        values.put("incassated", collection.getString("incassated"));
                        values.put("incassatedserver", collection.getString("incassatedserver"));

                        db.insert("collections", null, values);
                        values.clear();
                        rowsInserted++;
                    }

                    Log.d("SQLITE", "New rows inserted (collections): " + rowsInserted);
                    // The database is closed only on this path, after all rows are inserted.
                    db.close();
                }
            } else {
                // Server error codes become a red HTML message built from the shared status text.
                errorMessage = "<font color='#FF0000'>" + AppHelper.getStatusMessage(resultCode, activity.getApplicationContext()) + "</font>";
            }
        } catch (Exception e) {
            Log.e("TASK", e.toString());
            // A failed load must not open the result screen, whatever code the server sent.
            resultCode = -1;
            errorMessage = "<font color='#FF0000'>" + activity.getString(R.string.err_temp) + "</font>";
        }

        return errorMessage;
    }

    @Override
    protected void onPostExecute(String errorMessage) {
        super.onPostExecute(errorMessage);
        // Nothing is done if the dialog was never created.
        if (progressDialog != null) {
            progressDialog.dismiss();
            if (resultCode == 0) {
                Intent intent = new Intent(activity.getApplicationContext(), CollectionResultActivity.class);
                activity.startActivity(intent);
            } else {
                if (errorMessage == null) {
                    // Guards against a null message so showMessage always gets text.
                    errorMessage = "<font color='#FF0000'>" + activity.getString(R.string.err_temp) + "</font>";
                }
                activity.showMessage(errorMessage);
            }
        }
    }
}
