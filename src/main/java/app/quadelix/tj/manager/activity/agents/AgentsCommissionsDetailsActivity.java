package app.quadelix.tj.manager.activity.agents;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.activity.PINActivity;
import app.quadelix.tj.manager.activity.SettingsActivity;
import app.quadelix.tj.manager.model.agents.Agent;
import app.quadelix.tj.manager.util.AppHelper;
import app.quadelix.tj.manager.util.globals;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One agent's commission for a month, service by service, and the button that transfers it to
 * the agent's balance.
 */
public class AgentsCommissionsDetailsActivity extends AppCompatActivity {

    globals appGlobals;
    SharedPreferences prefs;
    ProgressDialog progressDialog;
    int resultCode;

    /** The logged-in agent. */
    Agent account;
    int currentAgentId;
    int agentId;
    int month;
    int year;
    int awardStatus;
    CommissionTransferTask transferTask;

    TextView servicesView;
    TextView awardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agents_commissions_details);
        appGlobals = (globals) getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        account = new Agent(Integer.parseInt(prefs.getString("agentid", "0")), prefs.getString("agent", ""), "", "", 0, 0, 0);
        currentAgentId = Integer.parseInt(prefs.getString("currentagentid", "0"));

        Intent intent = getIntent();
        agentId = intent.getIntExtra("agentid", 0);
        month = intent.getIntExtra("month", 0);
        year = intent.getIntExtra("year", 0);
        awardStatus = intent.getIntExtra("awardstatus", 0);
        setTitle(intent.getStringExtra("agentname"));
        getSupportActionBar().setSubtitle(intent.getStringExtra("address"));

        servicesView = findViewById(R.id.txtCommissionServices);
        awardView = findViewById(R.id.txtCommissionAward);
        findViewById(R.id.btnTransfer).setOnClickListener(new CommissionsDetailsClickListener(this));

        new CommissionsTask(this, true).execute();
    }

    /**
     * Shows each service's turnover, rate and commission, and the month's total.
     */
    void showCommissions(String data) {
        try {
            JSONObject json = new JSONObject(data);
            JSONArray services = json.getJSONArray("services");
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < services.length(); i++) {
                JSONObject s = services.getJSONObject(i);
                text.append(String.format(Locale.US, getString(R.string.txt_commission_service),
                        s.getString("servicename" + AppHelper.getLocaleSuffix(this)), s.getDouble("amount"),
                        s.getDouble("tc"), s.getDouble("commission"))).append('\n');
            }
            servicesView.setText(text.toString().trim());
            awardView.setText(String.format(Locale.US, getString(R.string.txt_commission_award), json.getDouble("award")));
        } catch (JSONException e) {
            showError("<font color='#FF0000'>" + getString(R.string.err_temp) + "</font>", true);
        }
    }

    void showError(String html, Boolean finish) {
        new AlertDialog.Builder(this)
                .setMessage(Html.fromHtml(html))
                .setCancelable(false)
                .setPositiveButton("OK", new ExitOnClickListener(this, finish))
                .show();
    }

    void showMessage(String html) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dlg_title_commission_transfer)
                .setMessage(Html.fromHtml(html))
                .setCancelable(false)
                .setPositiveButton("OK", new LogoutOnClickListener(this))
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
