package app.quadelix.tj.manager.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.util.AppHelper;
import app.quadelix.tj.manager.util.globals;

import java.util.Locale;

/**
 * One found payment: its service, account, amounts, state and result. While it is completed
 * (state 1), the menu asks the server to cancel it (action 1) or to move it to another account
 * (action 2); after that the screen returns RESULT_OK, so the list it came from reloads.
 */
public class PaymentDetailsActivity extends AppCompatActivity {

    globals appGlobals;
    SharedPreferences prefs;
    ProgressDialog progressDialog;
    RollbackTask rollbackTask;

    int payId;
    int serviceId;
    int newServiceId;
    int paymentState;
    int resultCode;
    int actionState;
    int rollbackResult;
    String account;
    String newAccount;
    double amount;
    double amountNet;

    TextView serviceView;
    TextView accountView;
    TextView amountView;
    TextView amountNetView;
    TextView stateView;
    TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_details);
        appGlobals = (globals) getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        payId = Integer.parseInt(getIntent().getStringExtra("payid"));
        paymentState = getIntent().getIntExtra("pstate", -1);
        account = getIntent().getStringExtra("account");
        serviceId = getIntent().getIntExtra("srvid", 0);
        amount = getIntent().getDoubleExtra("amount", 0);
        amountNet = getIntent().getDoubleExtra("amountnet", 0);
        resultCode = getIntent().getIntExtra("resultcode", 0);

        serviceView = findViewById(R.id.pd_service);
        accountView = findViewById(R.id.pd_account);
        amountView = findViewById(R.id.pd_amount);
        amountNetView = findViewById(R.id.pd_amountnet);
        stateView = findViewById(R.id.pd_state);
        resultView = findViewById(R.id.pd_result);
        showDetails();
    }

    /**
     * Shows the payment as it now stands; after an accepted rollback the caller is told to reload.
     */
    void showDetails() {
        serviceView.setText(AppHelper.getServiceName(serviceId, this));
        accountView.setText(account);
        amountView.setText(String.format(Locale.US, appGlobals.getCurrency() + " %.2f", amount));
        amountNetView.setText(String.format(Locale.US, appGlobals.getCurrency() + " %.2f", amountNet));
        stateView.setText(AppHelper.getPaymentStateDesc(paymentState, this));
        resultView.setText(AppHelper.getStatusDesc(resultCode, this));
        if (rollbackResult == 321) {
            setResult(RESULT_OK);
        }
    }

    void showMessageDialog(String msg) {
        new AlertDialog.Builder(this)
                .setMessage(Html.fromHtml(msg))
                .setCancelable(false)
                .setPositiveButton("OK", new PaymentLogoutClickListener(this))
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.payment_details, menu);
        menu.findItem(R.id.action_payment_cancel).setVisible(paymentState == 1);
        menu.findItem(R.id.action_payment_account).setVisible(paymentState == 1);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_settings) {
            startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
            return true;
        } else if (id == R.id.action_payment_cancel) {
            actionState = 1;
            rollbackTask = new RollbackTask(this);
            rollbackTask.execute();
            return true;
        } else if (id == R.id.action_payment_account) {
            actionState = 2;
            EditText input = new EditText(this);
            input.setText(account);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.dlg_title_new_account)
                    .setView(input)
                    .setPositiveButton("OK", new RollbackAccountClickListener(this, input))
                    .setNegativeButton(R.string.btn_cancel, new DialogCancelListener(this))
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (appGlobals.getNotifyEnabled() && prefs.getBoolean("prefs_switch_pincode", false)) {
            startActivity(new Intent(getApplicationContext(), PINActivity.class));
        }
    }
}
