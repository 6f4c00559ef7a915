/*
 * Creates the app's local SQLite schema the first time the database is opened. It makes lookup
 * tables for categories, services and their input parameters, payment states, status codes, banks,
 * users, payment types and agents, plus messages, payments and a payments_search table of the same
 * shape. Android's SQLiteOpenHelper calls onCreate when the database is new, using the name and
 * version that the constructor takes from globals. Most tables that hold text keep a base column
 * plus TJ and EN variants of it. onUpgrade is empty, so a version rise leaves the stored schema as
 * it was.
 */
package app.quadelix.tj.manager.util;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Every table gets an autoincrement _id primary key alongside its own numeric id column, such as
 * catid, srvid or payid; that column is a separate value with no uniqueness constraint.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Opening is lazy: the helper only touches the file when getReadableDatabase or
     * getWritableDatabase is first called.
     */
    public DatabaseHelper(Context context) {
        // Passing null as the factory uses the platform's default cursor factory; the version
        // number decides whether onCreate or onUpgrade runs on open.
        super(context, globals.getDatabaseName(), null, globals.getDatabaseVersion());
    }

    /**
     * Runs inside the transaction that SQLiteOpenHelper opens for creation. When it returns
     * normally, the stored version is set to the current one, so it does not run again for this
     * file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tagged SQLITE so that creation and its failures appear under one log tag.
        Log.d("SQLITE", "--- onCreate database ---");
        // The statements run in order inside one try block, so if one throws, none after it run.
        // Only payments, payments_search and agents use IF NOT EXISTS; the other statements throw
        // if their table is already present.
        try {
            // create categories table
            db.execSQL("create table categories ("
                    + "_id integer primary key autoincrement,"
                    + "catid integer,"
                    + "catname text,"
                    + "catnameTJ text,"
                    + "catnameEN text);");

            // create messages table
            db.execSQL("create table messages ("
                    + "_id integer primary key autoincrement,"
                    + "messageid integer,"
                    + "dateadded text,"
                    + "fromagent text,"
                    + "subject text,"
                    + "subjectTJ text,"
                    + "subjectEN text,"
                    + "message text,"
                    + "messageTJ text,"
                    + "messageEN text,"
                    + "messagetype integer,"
                    + "readflag integer,"
                    + "importance integer,"
                    + "deleted integer);");

            // create services table
            db.execSQL("create table services ("
                    + "_id integer primary key autoincrement,"
                    + "srvid integer,"
                    + "catid integer,"
                    + "servicename text,"
                    + "servicenameTJ text,"
                    + "servicenameEN text,"
                    + "paymin numeric,"
                    + "paymax numeric,"
                    + "fixedprice integer,"
                    + "validate integer,"
                    + "instant integer,"
                    + "bc integer,"
                    + "tc numeric,"
                    + "profileid integer);");

            // create service_input_params table
            db.execSQL("create table service_input_params ("
                    + "_id integer primary key autoincrement,"
                    + "srvid integer,"
                    + "sortorder integer,"
                    + "inputtype integer,"
                    + "inputtext text,"
                    + "inputtextTJ text,"
                    + "inputtextEN text,"
                    + "inputmask text,"
                    + "minlen integer,"
                    + "maxlen integer,"
                    + "prefix text,"
                    + "isnumeric integer,"
                    + "istjphoneinput integer,"
                    + "regexp text);");

            // create payment_states table
            db.execSQL("create table payment_states ("
                    + "_id integer primary key autoincrement,"
                    + "pstate integer,"
                    + "desc text,"
                    + "descTJ text,"
                    + "descEN text);");

            // create status_codes table
            db.execSQL("create table status_codes ("
                    + "_id integer primary key autoincrement,"
                    + "statuscode integer,"
                    + "desc text,"
                    + "descTJ text,"
                    + "descEN text);");

            // create banks table
            db.execSQL("create table banks ("
                    + "_id integer primary key autoincrement,"
                    + "bankid integer,"
                    + "bankname text,"
                    + "banknameTJ text,"
                    + "banknameEN text);");

            // create users table
            db.execSQL("create table users ("
                    + "_id integer primary key autoincrement,"
                    + "userid integer,"
                    + "name text);");

            // create ptypes table
            db.execSQL("create table ptypes ("
                    + "_id integer primary key autoincrement,"
                    + "ptype integer,"
                    + "pname text,"
                    + "pnameTJ text,"
                    + "pnameEN text);");

            // create payments table
            db.execSQL("CREATE TABLE IF NOT EXISTS payments "
                    + "(_id integer primary key autoincrement,"
                    + "payid integer,"
                    + "datecreated text,"
                    + "datecreatedclient text,"
                    + "dateupdated text,"
                    + "account text,"
                    + "account1 text,"
                    + "account2 text,"
                    + "srvid integer,"
                    + "amount numeric,"
                    + "amountnet numeric,"
                    + "pstate integer,"
                    + "resultcode integer);");

            // create payments_search table
            db.execSQL("CREATE TABLE IF NOT EXISTS payments_search "
                    + "(_id integer primary key autoincrement,"
                    + "payid integer,"
                    + "datecreated text,"
                    + "datecreatedclient text,"
                    + "dateupdated text,"
                    + "account text,"
                    + "account1 text,"
                    + "account2 text,"
                    + "srvid integer,"
                    + "amount numeric,"
                    + "amountnet numeric,"
                    + "pstate integer,"
                    + "resultcode integer);");

            // create agents table
            db.execSQL("CREATE TABLE IF NOT EXISTS agents "
                    + "(_id integer primary key autoincrement,"
                    + "agentid integer,"
                    + "agentname text,"
                    + "address text,"
                    + "cityname text,"
                    + "citynameTJ text,"
                    + "citynameEN text,"
                    + "balance numeric,"
                    + "overdraft numeric,"
                    + "pending numeric,"
                    + "credit numeric,"
                    + "available numeric,"
                    + "la integer,"
                    + "status integer);");
        } catch (SQLException ex) {
            // The exception is logged and not rethrown. onCreate therefore returns normally, and
            // the helper records the current version with only the tables created before the
            // failure.
            Log.e("SQLITE", ex.toString());
        }
    }

    /**
     * Called when the stored version is below the current one; with an empty body, the existing
     * tables and rows stay as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
