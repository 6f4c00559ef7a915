/*
 * Takes the report filters from the launching Intent and starts ReceiptsLoadTask, which works with
 * these fields. setupList then reads the receipts table into the list, and a tap on a row goes
 * through AccountDetailsItemClickListener. adapterMode is handed to ReceiptAdapter when the list
 * is built, so it must hold its value before setupList runs.
 */
package app.quadelix.tj.manager.activity.reports;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.activity.PINActivity;
import app.quadelix.tj.manager.activity.SettingsActivity;
import app.quadelix.tj.manager.model.service.Receipt;
import app.quadelix.tj.manager.reports.ReceiptAdapter;
import app.quadelix.tj.manager.util.AppHelper;
import app.quadelix.tj.manager.util.DatabaseHelper;
import app.quadelix.tj.manager.util.globals;

import java.util.ArrayList;
import java.util.List;

/**
 * The kassa report: the receipts of the form's period, bank, payment type, user and agent, loaded
 * into the receipts table by ReceiptsLoadTask. A tap opens the receipt.
 */
public class ReportAccountDetailsActivity extends AppCompatActivity {

    globals appGlobals;
    SharedPreferences prefs;
    DatabaseHelper dbHelper;
    /**
     * Not created here; it stays null unless other code sets it.
     */
    ProgressDialog progressDialog;
    ListView listView;

    /** The last load's result code. */
    int resultCode;
    /** The server's parentid, handed to the adapter. */
    int adapterMode;
    /**
     * Intent extras; each is 0 when its extra is missing.
     */
    int bankId, paymentType, userId, agentId;
    /**
     * From the date1 and date2 extras; each is null when its extra is missing.
     */
    String dateFrom, dateTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports_account_details);
        appGlobals = (globals) getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        dbHelper = new DatabaseHelper(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dateFrom = getIntent().getStringExtra("date1");
        dateTo = getIntent().getStringExtra("date2");
        bankId = getIntent().getIntExtra("bankid", 0);
        paymentType = getIntent().getIntExtra("ptype", 0);
        userId = getIntent().getIntExtra("userid", 0);
        agentId = getIntent().getIntExtra("agentid", 0);

        // Starts only after every filter field has been read from the Intent.
        new ReceiptsLoadTask(this).execute();
    }

    /**
     * Lists the local receipts, newest first.
     */
    void setupList() {
        List<Receipt> receipts = new ArrayList<>();
        // Appended to the pname and bankname column names, so those texts are read in the current
        // locale.
        String lc = AppHelper.getLocaleSuffix(this);
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Newest receipt id first; the table is read as a whole, with no filter in this query.
            Cursor c = db.rawQuery("SELECT receiptid, datecreated, ptype, pname" + lc + ", amount, balance, sourceid,"
                    + " targetid, sourcename, targetname, bankname" + lc + " FROM receipts ORDER BY receiptid DESC", null);
            while (c.moveToNext()) {
                // Columns are read by position, so the Receipt constructor's argument order must
                // match the SELECT list.
                receipts.add(new Receipt(c.getInt(0), c.getString(1), c.getInt(2), c.getString(3), c.getDouble(4),
                        c.getDouble(5), c.getInt(6), c.getInt(7), c.getString(8), c.getString(9), c.getString(10)));
            }
            c.close();
            db.close();
        } catch (Exception e) {
            // Errors are only logged; the list below is still built from whatever rows were read,
            // possibly none.
            Log.e("SQLITE", e.toString());
        }
        // The view is looked up and the listener is set on every call, so calling setupList again
        // replaces the adapter.
        listView = findViewById(R.id.listviewReceipts);
        listView.setAdapter(new ReceiptAdapter(this, adapterMode, receipts));
        listView.setOnItemClickListener(new AccountDetailsItemClickListener(this));
    }

    /**
     * Renders the text as HTML. Back closes the dialog without running AccountLogoutListener; only
     * OK runs it.
     */
    void showMessage(String message) {
        new AlertDialog.Builder(this)
                .setMessage(Html.fromHtml(message))
                .setCancelable(true)
                .setPositiveButton("OK", new AccountLogoutListener(this))
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Shows the PIN screen on return only when notifications are enabled and the PIN switch
        // preference is on.
        if (appGlobals.getNotifyEnabled() && prefs.getBoolean("prefs_switch_pincode", false)) {
            startActivity(new Intent(getApplicationContext(), PINActivity.class));
        }
    }
}
