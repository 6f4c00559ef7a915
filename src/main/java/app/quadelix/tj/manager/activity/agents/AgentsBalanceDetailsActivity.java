package app.quadelix.tj.manager.activity.agents;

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
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.activity.PINActivity;
import app.quadelix.tj.manager.activity.SettingsActivity;
import app.quadelix.tj.manager.model.agents.Agent;
import app.quadelix.tj.manager.model.option.Option;
import app.quadelix.tj.manager.model.option.Pick;
import app.quadelix.tj.manager.util.AppHelper;
import app.quadelix.tj.manager.util.DatabaseHelper;
import app.quadelix.tj.manager.util.globals;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One sub-agent's data and balances, and the form that credits or withdraws its balance: the
 * radio buttons choose the direction, the spinners the operation (ptypes) and the bank.
 */
public class AgentsBalanceDetailsActivity extends AppCompatActivity {

    globals appGlobals;
    SharedPreferences prefs;
    ProgressDialog progressDialog;
    int resultCode;

    /** The logged-in agent. */
    Agent account;
    int agentId;
    int sourceId;
    int selectedOptionId;
    int selectedOperation;
    /**
     * Never set, so it differs from the global limit and each change of direction rebuilds the
     * operations.
     */
    int currentLimit;
    double amount;
    String comment;
    String action;

    View backgroundView;
    TextView detailsView;
    TextView balanceView;
    Spinner spinner;
    EditText amountField;
    EditText commentField;
    Button actionButton;
    ArrayAdapter<Pick> pickAdapter;
    ArrayAdapter<Option> optionAdapter;
    AgentsBalanceTask balanceTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agents_balance_details);
        appGlobals = (globals) getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        account = new Agent(Integer.parseInt(prefs.getString("agentid", "0")), prefs.getString("agent", ""), "", "", 0, 0, 0);
        sourceId = Integer.parseInt(prefs.getString("currentagentid", "0"));
        agentId = getIntent().getIntExtra("agentid", 0);

        backgroundView = findViewById(R.id.layoutBalanceDetails);
        detailsView = findViewById(R.id.txtAgentDetails);
        balanceView = findViewById(R.id.txtAgentBalances);
        spinner = findViewById(R.id.spinnerOperation);
        amountField = findViewById(R.id.editAmount);
        commentField = findViewById(R.id.editComment);
        actionButton = findViewById(R.id.btnBalanceAction);

        optionAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getBanks());
        Spinner bankSpinner = findViewById(R.id.spinnerBank);
        bankSpinner.setAdapter(optionAdapter);
        bankSpinner.setOnItemSelectedListener(new BalanceDetailsItemSelectedListener(this));
        spinner.setOnItemSelectedListener(new BalanceSpinnerSelectedListener(this));
        RadioGroup radioGroup = findViewById(R.id.radioGroupAction);
        radioGroup.setOnCheckedChangeListener(new BalanceRadioCheckedListener(this));
        radioGroup.check(R.id.radioButtonCredit);
        amountField.setOnTouchListener(new ClearAmountTouchListener(this));
        commentField.setOnTouchListener(new ClearCommentTouchListener(this));
        actionButton.setOnClickListener(new BalanceSubmitClickListener(this));

        new AgentInfoTask(this, true).execute();
    }

    /**
     * The operations of the chosen direction: top-up and debt for a credit, withdrawal and
     * repayment for a withdrawal.
     */
    List<Pick> getPickItems() {
        List<Pick> picks = new ArrayList<>();
        String[] types = "withdraw".equals(action) ? new String[]{"7", "13"} : new String[]{"5", "12"};
        try {
            SQLiteDatabase db = new DatabaseHelper(this).getReadableDatabase();
            Cursor c = db.rawQuery("SELECT ptype, pname" + AppHelper.getLocaleSuffix(this)
                    + " FROM ptypes WHERE ptype IN (?, ?) ORDER BY ptype", types);
            while (c.moveToNext()) {
                picks.add(new Pick(c.getInt(0), c.getString(1)));
            }
            c.close();
            db.close();
        } catch (Exception e) {
            Log.e("SQLITE", e.toString());
        }
        return picks;
    }

    private List<Option> getBanks() {
        List<Option> banks = new ArrayList<>();
        try {
            SQLiteDatabase db = new DatabaseHelper(this).getReadableDatabase();
            Cursor c = db.rawQuery("SELECT bankid, bankname" + AppHelper.getLocaleSuffix(this)
                    + " FROM banks ORDER BY bankid", null);
            while (c.moveToNext()) {
                banks.add(new Option(c.getInt(0), c.getString(1)));
            }
            c.close();
            db.close();
        } catch (Exception e) {
            Log.e("SQLITE", e.toString());
        }
        return banks;
    }

    void showAgentInfo(String data) {
        try {
            JSONObject json = new JSONObject(data);
            setTitle(json.getString("agentname"));
            detailsView.setText(json.getString("cityname" + AppHelper.getLocaleSuffix(this)) + ", " + json.getString("address"));
            setBalance(json.getDouble("balance"), json.getDouble("overdraft"), json.getDouble("credit"),
                    json.getDouble("pending"), json.getDouble("available"));
        } catch (JSONException e) {
            showError("<font color='#FF0000'>" + getString(R.string.err_temp) + "</font>", true);
        }
    }

    void setBalance(double balance, double over, double credit, double pending, double available) {
        balanceView.setText(String.format(Locale.US, getString(R.string.txt_agent_balances),
                balance, over, credit, pending, available));
    }

    void showError(String html, Boolean finish) {
        new AlertDialog.Builder(this)
                .setMessage(Html.fromHtml(html))
                .setCancelable(false)
                .setPositiveButton("OK", new BalanceExitDialogListener(this, finish))
                .show();
    }

    void showMessage(String html, String title) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(Html.fromHtml(html))
                .setCancelable(false)
                .setPositiveButton("OK", new BalanceDetailsLogoutListener(this))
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
        if (appGlobals.getNotifyEnabled() && prefs.getBoolean("prefs_switch_pincode", false)) {
            startActivity(new Intent(getApplicationContext(), PINActivity.class));
        }
    }
}
