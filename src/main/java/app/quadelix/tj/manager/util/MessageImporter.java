package app.quadelix.tj.manager.util;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.quadelix.tj.manager.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageImporter {

    public static boolean importMessages(String response, Context ctx, ProgressDialog pd, Boolean do_progress, Boolean do_notify) {

        int ins_results = 0;
        SQLiteDatabase db = null;

        try {

            DatabaseHelper dbh = new DatabaseHelper(ctx);

            JSONObject json = new JSONObject(response);

            //get messages
            JSONArray jmess = json.getJSONArray("messages");

            if (do_progress)
                pd.setMax(jmess.length());


            ContentValues cv = new ContentValues();

            // подключаемся к БД
            db = dbh.getWritableDatabase();


            Log.d("SQLITE", "--- Inserting data ---");

            //insert messages
            int i = 0;

            for (i = 0; i < jmess.length(); i++) {

                JSONObject j = jmess.getJSONObject(i);

                cv.put("messageid", j.getInt("messageid"));
                cv.put("dateadded", j.getString("dateadded"));
                cv.put("fromagent", j.getString("fromagent"));
                cv.put("subject", j.getString("subject"));
                cv.put("subjectTJ", j.getString("subjectTJ"));
                cv.put("subjectEN", j.getString("subjectEN"));
                cv.put("message", j.getString("message"));
                cv.put("messageTJ", j.getString("messageTJ"));
                cv.put("messageEN", j.getString("messageEN"));
                cv.put("messagetype", j.getInt("messagetype"));
                cv.put("readflag", j.getInt("readflag"));
                cv.put("importance", j.getInt("importance"));
                cv.put("deleted", 0);

                db.insert("messages", null, cv);

                cv.clear();
                ins_results++;

                if (do_progress)
                    pd.setProgress(i + 1);

            }

            Log.d("SQLITE", "New rows inserted (messages): " + Integer.toString(ins_results));

            // закрываем подключение
            db.close();

            //get balance
            double balance = json.getDouble("payable");
            int unreadCount = json.getInt("msgcount");

            AppHelper.saveBalance(json.getDouble("payable"), ctx);

            //if new unread messages
            if (ins_results > 0) {
                String notification = ctx.getString(R.string.txt_unread_msg).replace("%1", Integer.toString(unreadCount));

                me.leolin.shortcutbadger.ShortcutBadger.applyCount(ctx, unreadCount);

                if (do_notify)
                    AppHelper.showMessageNotification(ctx, 0, notification);

            }

            Log.d("BALANCE", Double.toString(balance));

        } catch (Exception e) {

            if (db != null && db.isOpen()) db.close();

            Log.e("SQLITE", e.toString());

            return false;

        }

        return true;

    }


}
