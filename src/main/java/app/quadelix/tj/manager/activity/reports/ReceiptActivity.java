/*
 * Shows one receipt whose id comes from the launching Intent. onCreate finds every view before it
 * calls loadReceipt, because ReceiptDetailsTask works with these fields and views. A pull on the
 * swipe layout reaches loadReceipt through ReceiptRefreshListener. showMessage presents server
 * text in a dialog whose OK button runs LogoutClickListener.
 */
package app.quadelix.tj.manager.activity.reports;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.activity.PINActivity;
import app.quadelix.tj.manager.activity.SettingsActivity;
import app.quadelix.tj.manager.util.AppHelper;
import app.quadelix.tj.manager.util.globals;

/**
 * One receipt of the kassa report, loaded from the server by ReceiptDetailsTask; a pull reloads it.
 */
public class ReceiptActivity extends AppCompatActivity {

    globals appGlobals;
    SharedPreferences prefs;
    /**
     * Not created anywhere in this class; it stays null unless other code assigns it.
     */
    ProgressDialog progressDialog;
    SwipeRefreshLayout refreshLayout;

    /**
     * Taken from the receiptid extra; it is 0 when the extra is missing.
     */
    int receiptId;
    /** The receipt's texts are read under their key plus this suffix. */
    String locale;
    /** What ReceiptDetailsTask reads: parentid, ptype, sourceid and the result code. */
    int parentId, paymentType, sourceId, resultCode;
    /** The amount and the balance after it. */
    double amount, balance;
    String targetName, sourceName;

    View receiptInfoRow;
    View commentRow;
    TextView balanceLabel;
    TextView balanceView;
    TextView receiptIdView;
    TextView dateView;
    TextView amountView;
    TextView fromView;
    TextView toView;
    TextView paymentTypeView;
    TextView bankView;
    TextView userView;
    TextView commentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);
        appGlobals = (globals) getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        receiptId = getIntent().getIntExtra("receiptid", 0);
        // Read once in onCreate, so a locale change while this screen exists is not picked up.
        locale = AppHelper.getLocaleSuffix(this);

        refreshLayout = findViewById(R.id.swiperefresh_receipt);
        receiptInfoRow = findViewById(R.id.rc_info_row);
        commentRow = findViewById(R.id.rc_comment_row);
        balanceLabel = findViewById(R.id.rc_balance_label);
        balanceView = findViewById(R.id.rc_balance);
        receiptIdView = findViewById(R.id.rc_id);
        dateView = findViewById(R.id.rc_date);
        amountView = findViewById(R.id.rc_amount);
        fromView = findViewById(R.id.rc_from);
        toView = findViewById(R.id.rc_to);
        paymentTypeView = findViewById(R.id.rc_ptype);
        bankView = findViewById(R.id.rc_bank);
        userView = findViewById(R.id.rc_user);
        commentView = findViewById(R.id.rc_comment);
        // The listener keeps a reference to this activity and calls back into it on each pull.
        refreshLayout.setOnRefreshListener(new ReceiptRefreshListener(this));
        // The first load passes true, which selects the progress-dialog mode.
        loadReceipt(true);
    }

    /**
     * Loads the receipt, with the progress dialog or, on a pull, with the swipe spinner.
     */
    void loadReceipt(boolean showDialog) {
        new ReceiptDetailsTask(this, showDialog).execute();
    }

    /**
     * Renders the text as HTML. The dialog can be closed with back or with OK, and only OK runs
     * LogoutClickListener.
     */
    void showMessage(String message) {
        new AlertDialog.Builder(this)
                .setMessage(Html.fromHtml(message))
                .setCancelable(true)
                .setPositiveButton("OK", new LogoutClickListener(this))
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
