/*
 * Replaces the local monitor tables with the agents and terminals in a JSON reply, then stores the
 * reply's top-level totals and limits. The string is parsed, the progress dialog is sized to both
 * arrays, and both tables are dropped, recreated and filled in one transaction. After the commit
 * and close, the scalar fields go to AppHelper and the launcher badge. Any exception is logged and
 * gives false.
 */
package app.quadelix.tj.manager.util;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class MonitorDataImporter
{
    /**
     * progressDialog is used only when showProgress is true, so it may be null otherwise.
     */
    public static boolean importMonitorData(String jstring, Context context, ProgressDialog progressDialog, Boolean showProgress)
    {
        SQLiteDatabase db = null;

        try
        {

            DatabaseHelper dbh = new DatabaseHelper(context);

            JSONObject json = new JSONObject(jstring);

            // Both arrays are required. A missing key throws here, before the database is opened,
            // so the catch only logs and the tables stay as they were.
            JSONArray json_agents = json.getJSONArray("agents");
            JSONArray json_terminals = json.getJSONArray("terminals");

            // The dialog maximum covers both tables, e.g. 3 agents and 5 terminals give 8.
            int rowCount = json_agents.length() + json_terminals.length();

            if (showProgress)
                progressDialog.setMax(rowCount);

            ContentValues cv = new ContentValues();

            // open database in reading/writing mode
            db = dbh.getWritableDatabase();

            // Both tables are dropped and recreated, so all earlier rows are discarded and the
            // schema always matches the columns put below. This runs in one transaction, so an
            // exception before it ends keeps the earlier rows.
            db.beginTransaction();
            Log.d("SQLITE", "--- Dropping tables ---");
            db.execSQL("DROP TABLE IF EXISTS monitor_agents");
            db.execSQL("DROP TABLE IF EXISTS monitor_terminals");

            Log.d("SQLITE", "--- Creating tables ---");
            db.execSQL("create table monitor_agents (" +
                    "_id integer primary key autoincrement," +
                    "agentid integer," +
                    "agentname text," +
                    "balance numeric," +
                    "creditlimit numeric," +
                    "payable numeric" +
                    ");");

            db.execSQL("create table monitor_terminals (" +
                    "_id integer primary key autoincrement," +
                    "termid integer," +
                    "agentid integer," +
                    "termname text," +
                    "status integer," +
                    "last_activity integer," +
                    "last_payment integer," +
                    "cassete_is_full integer," +
                    "bills numeric," +
                    "has_cc_warnings integer," +
                    "has_cc_errors integer," +
                    "has_p_warnings integer," +
                    "has_p_errors integer," +
                    "cc_status text," +
                    "p_status text" +
                    ");");

            // added_rows is reset between the tables, while processed_rows keeps running. With 3
            // agents and 5 terminals, progress goes 1..3 and then 4..8, ending at the maximum.
            int added_rows = 0;

            // progress counter shared by both tables
            int processed_rows = 0;

            Log.d("SQLITE", "--- Inserting data ---");

            for (int i = 0; i < json_agents.length(); i++)
            {
                // Typed getters throw on a missing key or unconvertible value, which rolls back
                // the whole import.
                JSONObject dx = json_agents.getJSONObject(i);
                cv.put("agentid", dx.getInt("agentid"));
                cv.put("agentname", dx.getString("agentname"));
                cv.put("balance", dx.getDouble("balance"));
                cv.put("creditlimit", dx.getDouble("creditlimit"));
                cv.put("payable", dx.getDouble("payable"));

                // insert reports failure by returning -1 instead of throwing, and that result is
                // ignored, so added_rows counts attempts rather than stored rows.
                db.insert("monitor_agents", null, cv);
                // One ContentValues is reused, so clearing keeps this row's keys out of the next
                // insert, including the first terminal row.
                cv.clear();

                added_rows++;
                processed_rows++;

                if (showProgress)
                    progressDialog.setProgress(processed_rows);
            }

            Log.d("SQLITE", "New rows inserted (monitor_agents): " + added_rows);

            added_rows = 0;

            for (int i = 0; i < json_terminals.length(); i++)
            {
                JSONObject dx = json_terminals.getJSONObject(i);
                cv.put("termid", dx.getInt("termid"));
                cv.put("agentid", dx.getInt("agentid"));
                cv.put("termname", dx.getString("termname"));
                cv.put("status", dx.getInt("status"));
                cv.put("last_activity", dx.getInt("last_activity"));
                cv.put("last_payment", dx.getInt("last_payment"));
                cv.put("cassete_is_full", dx.getInt("cassete_is_full"));
                cv.put("bills", dx.getInt("bills"));
                cv.put("has_cc_warnings", dx.getInt("has_cc_warnings"));
                cv.put("has_cc_errors", dx.getInt("has_cc_errors"));
                cv.put("has_p_warnings", dx.getInt("has_p_warnings"));
                cv.put("has_p_errors", dx.getInt("has_p_errors"));
                cv.put("cc_status", dx.getString("cc_status"));
                cv.put("p_status", dx.getString("p_status"));

                db.insert("monitor_terminals", null, cv);
                cv.clear();

                added_rows++;
                processed_rows++;

                if (showProgress)
                    progressDialog.setProgress(processed_rows);
            }

            Log.d("SQLITE", "New rows inserted (monitor_terminals): " + added_rows);

            // Marking success before endTransaction is what commits the drops, creates and
            // inserts; without it they would be rolled back.
            db.setTransactionSuccessful();
            db.endTransaction();

            // close database
            db.close();

            // These keys are read after the commit and close. If one is missing, the new tables
            // stay, the catch finds the database closed, and the method still returns false.
            double totalBalance = json.getDouble("payable");
            int messages = json.getInt("msgcount");
            int conn = json.getInt("noconn");
            int notxn = json.getInt("notxn");
            int notxnsuspect = json.getInt("notxnsuspect");

            AppHelper.saveBalance(json.getDouble("payable"), context);
            // save connection limits
            AppHelper.saveConnectionLimits(conn, notxn, notxnsuspect, context);

            // A count of zero skips applyCount, leaving any existing badge unchanged.
            if (messages > 0)
                me.leolin.shortcutbadger.ShortcutBadger.applyCount(context, messages);

            Log.d("BALANCE", Double.toString(totalBalance));

            return true;
        }
        catch(Exception ex)
        {
            // some error occured
            if (db != null && db.isOpen()) {
                // Ending the transaction without marking it successful rolls it back, restoring
                // the dropped tables and their rows.
                if (db.inTransaction()) db.endTransaction();
                db.close();
            }
            Log.e("SQLITE", ex.toString());

        }

        return false;
    }
}
