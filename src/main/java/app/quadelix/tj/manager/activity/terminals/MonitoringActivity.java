/*
 * Shows agents and their terminals as an expandable list built from the local tables
 * monitor_agents and monitor_terminals. loadAgents reads every agent row, then runs one terminal
 * query per agent through loadTerminals and attaches those terminals as children of the agent
 * Node. setupList and onRestart wrap the agents list in an AgentListAdapter together with the
 * limits read from preferences in onCreate, and expand every group. onCreate, the refresh action
 * and each filter menu item start a MonitoringLoadTask with the current filterType, while
 * onRestart reloads directly and resets the filter to all.
 */
package app.quadelix.tj.manager.activity.terminals;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.activity.PINActivity;
import app.quadelix.tj.manager.adapter.monitoring.AgentListAdapter;
import app.quadelix.tj.manager.model.tree.Node;
import app.quadelix.tj.manager.model.tree.TerminalItem;
import app.quadelix.tj.manager.util.AppHelper;
import app.quadelix.tj.manager.util.DatabaseHelper;
import app.quadelix.tj.manager.util.globals;

import java.util.ArrayList;
import java.util.List;

public class MonitoringActivity extends AppCompatActivity {
    /**
     * Agent Nodes, each holding its TerminalItem children; replaced with a new list on every
     * loadAgents call and read by setupList and onRestart.
     */
    List agents;
    AlertDialog.Builder dialogBuilder;
    DatabaseHelper dbHelper;
    /**
     * Filter key handed to each MonitoringLoadTask; this class sets it to all, notxn, noconn,
     * jammed or inactive, and onRestart puts it back to all.
     */
    String filterType = "all";
    globals appGlobals;
    MonitoringLoadTask loadTask;
    ExpandableListView listView;
    ProgressDialog progressDialog;
    ProgressBar progressBar;
    SwipeRefreshLayout refreshLayout;
    SharedPreferences prefs;
    MenuItem filterAllItem;
    MenuItem filterNoTxnItem;
    MenuItem filterNoConnItem;
    MenuItem filterJammedItem;
    MenuItem filterInactiveItem;
    /**
     * Thresholds read from preferences in onCreate (defaults 15, 30 and 180) and passed to every
     * AgentListAdapter; the first two also appear in the filter menu titles.
     */
    int noConnLimit;
    int noTxnLimit;
    int noTxnSuspectLimit;
    String deviceName;
    String deviceOs;
    int resultCode = 0;

    private Node createAgent(int agentId, String agentName, float balance, float creditLimit, float payable) {
        return new Node(agentId, agentName, balance, creditLimit, payable);
    }

    /**
     * Returns one agent's terminals in query order, or an empty list when the agent has none or
     * the query throws, since the exception is only logged.
     */
    private List loadTerminals(int agentId) {
        List terminalsList = new ArrayList();

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT termid, agentid, termname, status, last_activity, last_payment, cassete_is_full, bills, has_cc_warnings, " +
                "has_cc_errors, has_p_warnings, has_p_errors, cc_status, p_status FROM monitor_terminals WHERE agentid = ?", new String[]{Integer.toString(agentId)});
        try {
            if (cursor.moveToFirst()) {
                do {
                    // Cursor indexes follow the SELECT column order, so adding or reordering a
                    // column means changing these indexes and the TerminalItem argument order
                    // together.
                    TerminalItem terminal = new TerminalItem(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getInt(3), cursor.getInt(4),
                            cursor.getInt(5), cursor.getInt(6), cursor.getInt(7), cursor.getInt(8), cursor.getInt(9), cursor.getInt(10),
                            cursor.getInt(11), cursor.getString(12), cursor.getString(13));
                    terminalsList.add(terminal);
                } while (cursor.moveToNext());
            } else {
                Log.d("SQLITE", "0 rows found");
            }

            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.e("SQLITE", e.toString());
        }
        return terminalsList;
    }

    final void loadAgents() {
        // A fresh list on each call, so a reload never appends to old data; if a query throws, the
        // list keeps only the agents added before the failure.
        agents = new ArrayList();

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT agentid, agentname, balance, creditlimit, payable FROM monitor_agents", null);

            if (cursor.moveToFirst()) {
                do {
                    Node node = createAgent(cursor.getInt(0), cursor.getString(1), cursor.getFloat(2), cursor.getFloat(3), cursor.getFloat(4));
                    // Each agent triggers its own terminal query, so n agent rows cost n + 1
                    // queries in total.
                    node.setChildren(loadTerminals(cursor.getInt(0)));
                    agents.add(node);
                } while (cursor.moveToNext());
            } else {
                Log.d("SQLITE", "0 rows found");
            }

            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.e("SQLITE", e.toString());
        }
    }

    public void showMessage(String msgText) {
        dialogBuilder = new AlertDialog.Builder(this);
        // The message is parsed as HTML, so markup in msgText is rendered rather than shown
        // literally; because the dialog is not cancelable, it closes only through its OK button,
        // handled by ExitDialogListener.
        dialogBuilder.setMessage(Html.fromHtml(msgText))
                .setCancelable(false)
                .setPositiveButton("OK", new ExitDialogListener(MonitoringActivity.this));
        AlertDialog alert = dialogBuilder.create();
        alert.show();
    }

    /**
     * Needs agents to be filled beforehand, since it reads agents.size() and hands the list to the
     * adapter.
     */
    public void setupList() {
        this.listView = findViewById(R.id.listviewMonitoring);
        this.listView.setDividerHeight(1);
        this.listView.setClickable(true);

        // mbalancemax is passed as a string and falls back to "0.00" when unset.
        AgentListAdapter adapter = new AgentListAdapter(agents, prefs.getString("mbalancemax", "0.00"),
                noConnLimit, noTxnLimit, noTxnSuspectLimit, this);

        this.listView.setAdapter(adapter);

        // Every group is expanded, so terminals are visible without tapping each agent.
        for (int i = 0; i < agents.size(); ++i) {
            this.listView.expandGroup(i);
        }

        Log.d("TIMESTAMP", AppHelper.getTimestamp());
        this.listView.setOnChildClickListener(new MonitoringChildClickListener(this));
        this.listView.setOnGroupClickListener(new MonitoringGroupClickListener(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppHelper.applyLocale(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitoring);
        this.appGlobals = ((globals) getApplicationContext());
        this.prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        this.dbHelper = new DatabaseHelper(this);
        this.refreshLayout = findViewById(R.id.swiperefreshmonitoring);
        this.filterAllItem = ((MenuItem) findViewById(R.id.action_monitoring_filter_all));
        this.filterNoTxnItem = ((MenuItem) findViewById(R.id.action_monitoring_filter_notxn));
        this.filterNoConnItem = ((MenuItem) findViewById(R.id.action_monitoring_filter_noconn));
        this.filterJammedItem = ((MenuItem) findViewById(R.id.action_monitoring_filter_jammed));
        this.filterInactiveItem = ((MenuItem) findViewById(R.id.action_monitoring_filter_inactive));

        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        this.progressBar.setIndeterminate(true);

        // Concatenating with an empty string turns a null result into the text null instead of
        // leaving the field null.
        this.deviceName = "" + AppHelper.getDeviceModel();
        this.deviceOs = "" + AppHelper.getOsVersion();

        noConnLimit = prefs.getInt("noconn", 15);
        noTxnLimit = prefs.getInt("notxn", 30);
        noTxnSuspectLimit = prefs.getInt("notxnsuspect", 180);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Starts the first load with the initial all filter; this call passes true, while the
        // menu-triggered loads pass false.
        loadTask = new MonitoringLoadTask(MonitoringActivity.this, filterType, true);
        loadTask.execute();

        this.refreshLayout.setOnRefreshListener(new MonitoringRefreshListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.monitoring, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh keeps the current filterType; each filter item stores its own key and checks
        // itself before starting a new load with it.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_monitoring_refresh:
                loadTask = new MonitoringLoadTask(MonitoringActivity.this, filterType, false);
                loadTask.execute();
                return true;
            case R.id.action_monitoring_filter_all:
                filterType = "all";
                item.setChecked(true);
                loadTask = new MonitoringLoadTask(MonitoringActivity.this, filterType, false);
                loadTask.execute();
                return true;
            case R.id.action_monitoring_filter_notxn:
                filterType = "notxn";
                item.setChecked(true);
                loadTask = new MonitoringLoadTask(MonitoringActivity.this, filterType, false);
                loadTask.execute();
                return true;
            case R.id.action_monitoring_filter_noconn:
                filterType = "noconn";
                item.setChecked(true);
                loadTask = new MonitoringLoadTask(MonitoringActivity.this, filterType, false);
                loadTask.execute();
                return true;
            case R.id.action_monitoring_filter_jammed:
                filterType = "jammed";
                item.setChecked(true);
                loadTask = new MonitoringLoadTask(MonitoringActivity.this, filterType, false);
                loadTask.execute();
                return true;
            case R.id.action_monitoring_filter_inactive:
                filterType = "inactive";
                item.setChecked(true);
                loadTask = new MonitoringLoadTask(MonitoringActivity.this, filterType, false);
                loadTask.execute();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem noConnMenuItem = menu.findItem(R.id.action_monitoring_filter_noconn);
        // Titles are formatted with the current limits, so with the default noConnLimit of 15 the
        // number 15 is inserted into the action_tm_filter_noconn string.
        noConnMenuItem.setTitle(getString(R.string.action_tm_filter_noconn, noConnLimit));
        MenuItem noTxnMenuItem = menu.findItem(R.id.action_monitoring_filter_notxn);
        noTxnMenuItem.setTitle(getString(R.string.action_tm_filter_notxn, noTxnLimit));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("APP", "Application restarted");

        // The filter returns to all, and the list below is rebuilt from the database with no
        // filter applied.
        filterType = "all";

        // Reads the database directly on the calling thread rather than through
        // MonitoringLoadTask.
        loadAgents();

        this.listView = findViewById(R.id.listviewMonitoring);
        this.listView.setDividerHeight(1);
        this.listView.setClickable(true);

        AgentListAdapter adapter = new AgentListAdapter(agents, prefs.getString("mbalancemax", "0.00"), noConnLimit,
                noTxnLimit, noTxnSuspectLimit, this);

        this.listView.setAdapter(adapter);

        // Counts from 1 to the group count and expands i - 1, so with 3 agents groups 0, 1 and 2
        // are expanded.
        for (int i = 1; i <= adapter.getGroupCount(); ++i) {
            this.listView.expandGroup(i - 1);
        }

        Log.d("APP", "List data refreshed");

        // The PIN screen opens only when notifications are enabled in the app globals and the
        // prefs_switch_pincode preference is on; that preference defaults to off.
        if (appGlobals.getNotifyEnabled() && Boolean.valueOf(prefs.getBoolean("prefs_switch_pincode", false)))
            startActivity(new Intent(getApplicationContext(), PINActivity.class));
    }
}
