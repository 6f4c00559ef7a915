package app.quadelix.tj.manager.util;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.quadelix.tj.manager.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class FullSyncImporter {

    public static boolean importAll(String response, Context ctx, ProgressDialog pd, Boolean do_progress) {

        SQLiteDatabase db = null;

        try {

            DatabaseHelper dbh = new DatabaseHelper(ctx);

            JSONObject json = new JSONObject(response);

            //get list of categories
            JSONArray jcat = json.getJSONArray("cats");

            //get messages
            JSONArray jmess = json.getJSONArray("messages");

            //get services
            JSONArray jsrv = json.getJSONArray("services");

            //get service params
            JSONArray jparams = json.getJSONArray("service_input_params");

            //get banks
            JSONArray jbanks = json.getJSONArray("banks");

            //get payments types
            JSONArray jpt = json.getJSONArray("ptypes");

            //get users
            JSONArray jus = json.getJSONArray("users");

            //get agents
            JSONArray jag = json.getJSONArray("agents");

            //get payment states
            JSONArray jpst = json.getJSONArray("payment_states");

            //get status codes
            JSONArray jsc = json.getJSONArray("status_codes");

            int total = jcat.length() + jmess.length() + jsrv.length() + jparams.length() + jbanks.length() + jpt.length() + jus.length() + jag.length() + jpst.length() + jsc.length();
            if (do_progress) pd.setMax(total);

            ContentValues cv = new ContentValues();

            // подключаемся к БД
            db = dbh.getWritableDatabase();

            // The tables are replaced in one transaction, so a failed import keeps the old data.
            db.beginTransaction();

            // чистим все данные
            Log.d("SQLITE", "--- Dropping tables ---");

            db.execSQL("DROP TABLE IF EXISTS categories");
            db.execSQL("DROP TABLE IF EXISTS messages");
            db.execSQL("DROP TABLE IF EXISTS services");
            db.execSQL("DROP TABLE IF EXISTS service_input_params");
            db.execSQL("DROP TABLE IF EXISTS banks");
            db.execSQL("DROP TABLE IF EXISTS ptypes");
            db.execSQL("DROP TABLE IF EXISTS users");
            db.execSQL("DROP TABLE IF EXISTS agents");
            db.execSQL("DROP TABLE IF EXISTS payment_states");
            db.execSQL("DROP TABLE IF EXISTS status_codes");

            //create tables
            Log.d("SQLITE", "--- Creating tables ---");

            db.execSQL("create table categories (" +
                    "_id integer primary key autoincrement," +
                    "catid integer," +
                    "catname text," +
                    "catnameTJ text," +
                    "catnameEN text" +
                    ");");

            db.execSQL("create table messages (" +
                    "_id integer primary key autoincrement," +
                    "messageid integer," +
                    "dateadded text," +
                    "fromagent text," +
                    "subject text," +
                    "subjectTJ text," +
                    "subjectEN text," +
                    "message text," +
                    "messageTJ text," +
                    "messageEN text," +
                    "messagetype integer," +
                    "readflag integer," +
                    "importance integer," +
                    "deleted integer" +
                    ");");

            db.execSQL("create table services (" +
                    "_id integer primary key autoincrement," +
                    "srvid integer," +
                    "catid integer," +
                    "servicename text," +
                    "servicenameTJ text," +
                    "servicenameEN text," +
                    "paymin numeric," +
                    "paymax numeric," +
                    "fixedprice integer," +
                    "validate integer," +
                    "instant integer," +
                    "bc integer," +
                    "tc numeric," +
                    "profileid integer" +
                    ");");

            db.execSQL("create table service_input_params (" +
                    "_id integer primary key autoincrement," +
                    "srvid integer," +
                    "sortorder integer," +
                    "inputtype integer," +
                    "inputtext text," +
                    "inputtextTJ text," +
                    "inputtextEN text," +
                    "inputmask text," +
                    "minlen integer," +
                    "maxlen integer," +
                    "prefix text," +
                    "isnumeric integer," +
                    "istjphoneinput integer," +
                    "regexp text" +
                    ");");

            db.execSQL("create table payment_states (" +
                    "_id integer primary key autoincrement," +
                    "pstate integer," +
                    "desc text," +
                    "descTJ text," +
                    "descEN text" +
                    ");");

            db.execSQL("create table status_codes (" +
                    "_id integer primary key autoincrement," +
                    "statuscode integer," +
                    "desc text," +
                    "descTJ text," +
                    "descEN text" +
                    ");");

            db.execSQL("create table banks (" +
                    "_id integer primary key autoincrement," +
                    "bankid integer," +
                    "bankname text," +
                    "banknameTJ text," +
                    "banknameEN text" +
                    ");");

            db.execSQL("create table ptypes (" +
                    "_id integer primary key autoincrement," +
                    "ptype integer," +
                    "pname text," +
                    "pnameTJ text," +
                    "pnameEN text" +
                    ");");

            db.execSQL("create table users (" +
                    "_id integer primary key autoincrement," +
                    "userid integer," +
                    "name text" +
                    ");");

            db.execSQL("create table agents (" +
                    "_id integer primary key autoincrement," +
                    "agentid integer," +
                    "agentname text," +
                    "address text," +
                    "cityname text," +
                    "citynameTJ text," +
                    "citynameEN text," +
                    "balance numeric," +
                    "overdraft numeric," +
                    "pending numeric," +
                    "credit numeric," +
                    "available numeric," +
                    "la integer," +
                    "status integer" +
                    ");");

            db.execSQL("CREATE TABLE IF NOT EXISTS payments (" +
                    "_id integer primary key autoincrement," +
                    "payid integer," +
                    "datecreated text," +
                    "datecreatedclient text," +
                    "dateupdated text," +
                    "account text," +
                    "account1 text," +
                    "account2 text," +
                    "srvid integer," +
                    "amount numeric," +
                    "amountnet numeric," +
                    "pstate integer," +
                    "resultcode integer" +
                    ");");

            db.execSQL("CREATE TABLE IF NOT EXISTS payments_search (" +
                    "_id integer primary key autoincrement," +
                    "payid integer," +
                    "datecreated text," +
                    "datecreatedclient text," +
                    "dateupdated text," +
                    "account text," +
                    "account1 text," +
                    "account2 text," +
                    "srvid integer," +
                    "amount numeric," +
                    "amountnet numeric," +
                    "pstate integer," +
                    "resultcode integer" +
                    ");");


            Log.d("SQLITE", "--- Inserting data ---");

            //cats
            int ins_results = 0;
            int custom_ins_results = 0;

            for (int i = 0; i < jcat.length(); i++) {

                JSONObject j = jcat.getJSONObject(i);

                cv.put("catid", j.getString("catid"));
                cv.put("catname", j.getString("catname"));
                cv.put("catnameTJ", j.getString("catnameTJ"));
                cv.put("catnameEN", j.getString("catnameEN"));

                db.insert("categories", null, cv);

                cv.clear();
                ins_results++;
                custom_ins_results++;

                if (do_progress)
                    pd.setProgress(custom_ins_results);

            }

            Log.d("SQLITE", "New rows inserted (categories): " + ins_results);

            //insert messages
            ins_results = 0;

            for (int i = 0; i < jmess.length(); i++) {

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
                custom_ins_results++;

                if (do_progress)
                    pd.setProgress(custom_ins_results);

            }

            Log.d("SQLITE", "New rows inserted (messages): " + ins_results);

            ins_results = 0;

            // add services
            for (int i = 0; i < jsrv.length(); i++) {

                JSONObject j = jsrv.getJSONObject(i);

                cv.put("srvid", j.getInt("srvid"));
                cv.put("catid", j.getInt("catid"));
                cv.put("servicename", j.getString("servicename"));
                cv.put("servicenameTJ", j.getString("servicenameTJ"));
                cv.put("servicenameEN", j.getString("servicenameEN"));
                cv.put("paymin", j.getDouble("paymin"));
                cv.put("paymax", j.getDouble("paymax"));
                cv.put("instant", j.getInt("instant"));
                cv.put("fixedprice", j.getInt("fixedprice"));
                cv.put("validate", j.getInt("validate"));
                cv.put("bc", j.getInt("bc"));
                cv.put("tc", j.getDouble("tc"));
                cv.put("profileid", j.getInt("profileid"));

                db.insert("services", null, cv);

                cv.clear();
                ins_results++;
                custom_ins_results++;

                if (do_progress)
                    pd.setProgress(custom_ins_results);

            }

            Log.d("SQLITE", "New rows inserted (services): " + ins_results);

            ins_results = 0;

            // add service_input_params
            for (int i = 0; i < jparams.length(); i++) {

                JSONObject j = jparams.getJSONObject(i);

                cv.put("srvid", j.getInt("srvid"));
                cv.put("sortorder", j.getInt("sortorder"));
                cv.put("inputtype", j.getInt("inputtype"));
                cv.put("inputtext", j.getString("inputtext"));
                cv.put("inputtextTJ", j.getString("inputtextTJ"));
                cv.put("inputtextEN", j.getString("inputtextEN"));
                cv.put("inputmask", j.getString("inputmask"));
                cv.put("minlen", j.getInt("minlen"));
                cv.put("maxlen", j.getInt("maxlen"));
                cv.put("prefix", j.getString("prefix"));

                cv.put("isnumeric", j.getInt("isnumeric"));

                cv.put("istjphoneinput", j.getInt("istjphoneinput"));

                cv.put("regexp", j.getString("regexp"));

                db.insert("service_input_params", null, cv);

                cv.clear();
                ins_results++;
                custom_ins_results++;

                if (do_progress)
                    pd.setProgress(custom_ins_results);

            }

            Log.d("SQLITE", "New rows inserted (service_input_params): " + ins_results);

            // add payment_states
            ins_results = 0;

            for (int i = 0; i < jpst.length(); i++) {

                JSONObject j = jpst.getJSONObject(i);

                cv.put("pstate", j.getInt("pstate"));
                cv.put("desc", j.getString("desc"));
                cv.put("descTJ", j.getString("descTJ"));
                cv.put("descEN", j.getString("descEN"));

                db.insert("payment_states", null, cv);

                cv.clear();
                ins_results++;
                custom_ins_results++;

                if (do_progress)
                    pd.setProgress(custom_ins_results);

            }

            Log.d("SQLITE", "New rows inserted (payment_states): " + ins_results);

            //add banks
            ins_results = 0;

            for (int i = 0; i < jbanks.length(); i++) {

                JSONObject j = jbanks.getJSONObject(i);

                cv.put("bankid", j.getInt("bankid"));
                cv.put("bankname", j.getString("bankname"));
                cv.put("banknameTJ", j.getString("banknameTJ"));
                cv.put("banknameEN", j.getString("banknameEN"));

                db.insert("banks", null, cv);

                cv.clear();
                ins_results++;
                custom_ins_results++;

                if (do_progress)
                    pd.setProgress(custom_ins_results);

            }

            Log.d("SQLITE", "New rows inserted (banks): " + ins_results);


            //add payment types
            ins_results = 0;

            for (int i = 0; i < jpt.length(); i++) {

                JSONObject j = jpt.getJSONObject(i);

                cv.put("ptype", j.getInt("ptype"));
                cv.put("pname", j.getString("pname"));
                cv.put("pnameTJ", j.getString("pnameTJ"));
                cv.put("pnameEN", j.getString("pnameEN"));

                db.insert("ptypes", null, cv);

                cv.clear();
                ins_results++;
                custom_ins_results++;

                if (do_progress)
                    pd.setProgress(custom_ins_results);

            }

            Log.d("SQLITE", "New rows inserted (ptypes): " + ins_results);

            //add users
            ins_results = 0;

            for (int i = 0; i < jus.length(); i++) {

                JSONObject j = jus.getJSONObject(i);

                cv.put("userid", j.getInt("userid"));
                cv.put("name", j.getString("name"));

                db.insert("users", null, cv);

                cv.clear();
                ins_results++;
                custom_ins_results++;

                if (do_progress)
                    pd.setProgress(custom_ins_results);

            }

            Log.d("SQLITE", "New rows inserted (users): " + ins_results);

            //add agents
            ins_results = 0;

            for (int i = 0; i < jag.length(); i++) {

                JSONObject j = jag.getJSONObject(i);

                cv.put("agentid", j.getInt("agentid"));
                cv.put("agentname", j.getString("agentname"));
                cv.put("address", j.getString("address"));
                cv.put("cityname", j.getString("cityname"));
                cv.put("citynameTJ", j.getString("citynameTJ"));
                cv.put("citynameEN", j.getString("citynameEN"));
                cv.put("balance", j.getDouble("balance"));
                cv.put("overdraft", j.getDouble("overdraft"));
                cv.put("pending", j.getDouble("pending"));
                cv.put("credit", j.getDouble("credit"));
                cv.put("available", j.getDouble("available"));
                cv.put("la", j.getInt("la"));
                cv.put("status", j.getInt("status"));


                db.insert("agents", null, cv);

                cv.clear();
                ins_results++;
                custom_ins_results++;

                if (do_progress)
                    pd.setProgress(custom_ins_results);

            }

            Log.d("SQLITE", "New rows inserted (agents): " + ins_results);

            //add status codes
            ins_results = 0;

            for (int i = 0; i < jsc.length(); i++) {

                JSONObject j = jsc.getJSONObject(i);

                cv.put("statuscode", j.getInt("statuscode"));
                cv.put("desc", j.getString("desc"));
                cv.put("descTJ", j.getString("descTJ"));
                cv.put("descEN", j.getString("descEN"));

                db.insert("status_codes", null, cv);

                cv.clear();
                ins_results++;
                custom_ins_results++;

                if (do_progress)
                    pd.setProgress(custom_ins_results);

            }

            Log.d("SQLITE", "New rows inserted (status_codes): " + ins_results);

            db.setTransactionSuccessful();
            db.endTransaction();

            // закрываем подключение
            db.close();


            //get balance
            double balance = json.getDouble("payable");
            int nu = json.getInt("msgcount");
            int check_conn = json.getInt("noconn");
            int check_txn = json.getInt("notxn");

            AppHelper.saveBalance(json.getDouble("payable"), ctx);
            AppHelper.saveLimits(json.getDouble("monitoring_balance_threshold"), json.getInt("rpt_search_maxrows"), check_conn, check_txn, ctx);

            int vercode = AppHelper.getVersionCode(ctx);
            AppHelper.saveVersionCode(ctx, vercode);

            Log.d("VER", "App vercode set to " + Integer.toString(vercode));

            Log.d("RESPONSE", Double.toString(json.getDouble("monitoring_balance_threshold")) + ", " + Integer.toString(json.getInt("rpt_search_maxrows")));

            String notification = ctx.getString(R.string.txt_unread_msg).replace("%1", Integer.toString(nu));

            if (nu == 1)
                notification = ctx.getString(R.string.txt_unread_msg_one);

            if (nu > 0) {
                AppHelper.showMessageNotification(ctx, 0, notification);
                me.leolin.shortcutbadger.ShortcutBadger.applyCount(ctx, nu);
            }


            Log.d("BALANCE", Double.toString(balance));

        } catch (Exception e) {

            if (db != null && db.isOpen()) {
                if (db.inTransaction()) db.endTransaction();
                db.close();
            }

            Log.e("SQLITE", e.toString());

            return false;

        }

        return true;

    }


}
