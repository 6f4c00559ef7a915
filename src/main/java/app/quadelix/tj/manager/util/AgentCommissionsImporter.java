/*
 * Parses a JSON response and rebuilds the local agentscom table from its agents array in one
 * transaction. It then saves the payable balance and puts the message count on the app icon badge.
 * It returns true only when every step succeeds; any exception closes the database and returns
 * false.
 */
package app.quadelix.tj.manager.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class AgentCommissionsImporter {


    public static boolean importAgents(String response, Context ctx) {

        SQLiteDatabase db = null;

        try {

            DatabaseHelper dbh = new DatabaseHelper(ctx);

            JSONObject json = new JSONObject(response);

            //get list of agents
            JSONArray ja = json.getJSONArray("agents");

            Log.d("SQLITE", "Number of agents: " + Integer.toString(ja.length()));

            // One ContentValues is reused for every row and cleared after each insert, so no value
            // from one agent carries into the next.
            ContentValues cv = new ContentValues();

            // подключаемся к БД
            db = dbh.getWritableDatabase();

            // The table is replaced in one transaction, so a failed import keeps the old rows.
            db.beginTransaction();

            // чистим все данные
            Log.d("SQLITE", "--- Dropping tables ---");

            // Dropping and recreating the table, rather than deleting rows, also restarts the
            // autoincrement _id and applies the column layout below.
            db.execSQL("DROP TABLE IF EXISTS agentscom");

            //create table
            Log.d("SQLITE", "--- Creating tables ---");

            db.execSQL("create table agentscom (" +
                    "_id integer primary key autoincrement," +
                    "agentid integer," +
                    "agentname text," +
                    "address text," +
                    "cityname text," +
                    "citynameTJ text," +
                    "citynameEN text," +
                    "award numeric," +
                    "la integer," +
                    "awardstatus integer" +
                    ");");

            Log.d("SQLITE", "--- Inserting data ---");

            int ins_results = 0;

            for (int i = 0; i < ja.length(); i++) {

                // A missing key or wrong type in any agent throws, which ends the loop and reaches
                // the catch block before the commit.
                JSONObject j = ja.getJSONObject(i);

                cv.put("agentid", j.getInt("agentid"));
                cv.put("agentname", j.getString("agentname"));
                cv.put("address", j.getString("address"));
                cv.put("cityname", j.getString("cityname"));
                cv.put("citynameTJ", j.getString("citynameTJ"));
                cv.put("citynameEN", j.getString("citynameEN"));
                cv.put("award", j.getDouble("award"));
                cv.put("la", j.getInt("la"));
                cv.put("awardstatus", j.getInt("awardstatus"));

                db.insert("agentscom", null, cv);

                cv.clear();
                ins_results++;

            }

            Log.d("SQLITE", "New rows inserted (agentscom): " + ins_results);

            // Marking the transaction successful before endTransaction is what commits it; without
            // this call, endTransaction would roll back to the old rows.
            db.setTransactionSuccessful();
            db.endTransaction();

            // закрываем подключение
            db.close();

            //get balance
            double balance = json.getDouble("payable");
            // These keys are read after the commit, so a missing payable or msgcount keeps the new
            // table but still makes the method return false.
            int unreadCount = json.getInt("msgcount");

            AppHelper.saveBalance(json.getDouble("payable"), ctx);

            //if new unread messages
            if (unreadCount > 0) {

                // The badge is set only for a positive count; a count of zero leaves any earlier
                // badge as it was.
                me.leolin.shortcutbadger.ShortcutBadger.applyCount(ctx, unreadCount);

            }

            Log.d("BALANCE", Double.toString(balance));

        } catch (
                Exception e
                )

        {

            if (db != null && db.isOpen()) {
                // The inTransaction check is needed because the error may come after the commit,
                // when endTransaction has already run.
                if (db.inTransaction()) db.endTransaction();
                db.close();
            }

            Log.e("SQLITE EX", e.toString());

            return false;

        }

        return true;

    }


}
