/*
 * Shows the result of a collection search, read from the local collections table, as an expandable
 * list. onCreate calls loadCollections before it builds the adapter, because loadCollections fills
 * agentRows: one summary row first, then one AgentCollectionSummary per agent holding that agent's
 * TerminalCollection rows. CollectionChildClickListener hands a tapped collection to showDetails,
 * which builds a plain-text dialog from its fields. agentName runs on the database that
 * loadCollections already has open.
 */
package app.quadelix.tj.manager.activity.reports;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.activity.PINActivity;
import app.quadelix.tj.manager.activity.SettingsActivity;
import app.quadelix.tj.manager.reports.CollectionResultAdapter;
import app.quadelix.tj.manager.util.DatabaseHelper;
import app.quadelix.tj.manager.util.globals;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The collections the last search stored in the local collections table: the summary row first,
 * then one group per agent with its collections. A tap on a collection shows its details.
 */
public class CollectionResultActivity extends AppCompatActivity {

    globals appGlobals;
    SharedPreferences prefs;
    /**
     * One helper for the whole screen; loadCollections opens its database and closes it when the
     * reads succeed.
     */
    DatabaseHelper dbHelper;
    ExpandableListView listView;
    /**
     * A raw list: index 0 is always the summary row and the agents follow. The adapter gets this
     * exact list.
     */
    List agentRows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_result);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appGlobals = (globals) getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        dbHelper = new DatabaseHelper(this);

        // Must run before the adapter is created, because it assigns agentRows.
        loadCollections();
        listView = findViewById(R.id.listviewCollections);
        listView.setAdapter(new CollectionResultAdapter(this, agentRows));
        listView.setOnChildClickListener(new CollectionChildClickListener(this));
    }

    /**
     * Groups the stored collections by agent; the summary row (agent id 0) holds the totals of all.
     */
    private void loadCollections() {
        agentRows = new ArrayList();
        // Keyed by agent id. LinkedHashMap keeps the order in which agents first appear, which the
        // ORDER BY makes ascending agent id.
        Map<Integer, ArrayList> byAgent = new LinkedHashMap<>();
        List agents = new ArrayList();
        int totalCount = 0;
        int billsCount = 0;
        double billsSum = 0.0;
        int coinsCount = 0;
        double coinsSum = 0.0;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Sorted by agentid and then _id, so each agent's collections stay in the order they
            // were stored.
            Cursor cursor = db.rawQuery("SELECT agentid, termid, termname, billscount, billssum, coinscount, coinssum, checkamount, "
                    + "periodtype, incassated, incassatedserver, bills, coins, manual, comment, user FROM collections ORDER BY agentid, _id", null);
            while (cursor.moveToNext()) {
                // The first row of an agent creates that agent's list; later rows append to it.
                if (!byAgent.containsKey(cursor.getInt(0))) {
                    byAgent.put(cursor.getInt(0), new ArrayList());
                }
                // Columns are read by position, so the TerminalCollection constructor's arguments
                // must follow the SELECT list exactly.
                byAgent.get(cursor.getInt(0)).add(new TerminalCollection(this, cursor.getInt(1), cursor.getString(2),
                        cursor.getInt(3), cursor.getDouble(4), cursor.getInt(5), cursor.getDouble(6), cursor.getDouble(7),
                        cursor.getInt(8), cursor.getString(9), cursor.getString(10), cursor.getString(11),
                        cursor.getString(12), cursor.getInt(13), cursor.getString(14), cursor.getString(15)));
            }
            cursor.close();
            // The agent's counts and sums are read after setCollections and added to the running
            // totals for the summary row.
            for (Map.Entry<Integer, ArrayList> entry : byAgent.entrySet()) {
                // agentName queries the same open database, so this loop has to finish before
                // db.close below.
                AgentCollectionSummary agent = new AgentCollectionSummary(this, entry.getKey(), agentName(db, entry.getKey()));
                agent.setCollections(entry.getValue());
                agents.add(agent);
                totalCount += agent.getTotalCount();
                billsCount += agent.getBillsCount();
                billsSum += agent.getBillsSum();
                coinsCount += agent.getCoinsCount();
                coinsSum += agent.getCoinsSum();
            }
            db.close();
        } catch (Exception e) {
            // On a failure the summary is still added, with the totals reached so far; the totals
            // are zero and no agents are listed when the query itself failed.
            Log.e("SQLITE", e.toString());
        }

        // Built with the constructor that takes only the context and the total count; the other
        // totals are set one by one below.
        AgentCollectionSummary summary = new AgentCollectionSummary(this, totalCount);
        summary.setBillsCount(billsCount);
        summary.setBillsSum(billsSum);
        summary.setCoinsCount(coinsCount);
        summary.setCoinsSum(coinsSum);
        // The total is notes plus coins: for example, 1500.0 in notes and 250.5 in coins give
        // 1750.5.
        summary.setTotalAmount(billsSum + coinsSum);
        // The summary goes in first and the agents after it, so the adapter always shows the
        // summary as group 0.
        agentRows.add(summary);
        agentRows.addAll(agents);
    }

    /**
     * The agent's name from the monitored agents; its number when they have not been loaded.
     */
    private String agentName(SQLiteDatabase db, int agentId) {
        // Fallback label: the agent-number string with the id appended, for example that string
        // followed by 42 for agent 42.
        String name = getString(R.string.txt_agent_no) + agentId;
        try {
            // The id is passed as a bound text argument, not joined into the SQL.
            Cursor cursor = db.rawQuery("SELECT agentname FROM monitor_agents WHERE agentid = ?", new String[]{Integer.toString(agentId)});
            // Only the first matching row is used; with no match the fallback name stays.
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception e) {
            // A failed lookup keeps the fallback name, so one bad agent does not end the caller's
            // loop.
            Log.e("SQLITE", e.toString());
        }
        return name;
    }

    /**
     * Shows one collection: its terminal, date, notes and coins, and what the collector entered.
     */
    void showDetails(TerminalCollection collection) {
        StringBuilder text = new StringBuilder();
        text.append(getString(R.string.terminal_id_label)).append(": ").append(collection.getTerminalId()).append('\n');
        // Period type 1 shows the getIncassated value, and any other type shows the
        // getIncassatedServer value.
        text.append(getString(R.string.date_label)).append(": ")
                .append(collection.getPeriodType() == 1 ? collection.getIncassated() : collection.getIncassatedServer()).append("\n\n");
        // Each notes entry gets its own line, followed by the notes count and sum filled into the
        // localized pattern in that order.
        appendItems(text, R.string.notes_note, collection.getBills());
        text.append(String.format(getString(R.string.collection_result_notes), collection.getBillsCount(), collection.getBillsSum())).append("\n\n");
        appendItems(text, R.string.coins_coin, collection.getCoins());
        text.append(String.format(getString(R.string.collection_result_coins), collection.getCoinsCount(), collection.getCoinsSum())).append("\n\n");
        text.append(String.format(getString(R.string.collection_check_amount), collection.getCheckAmount())).append('\n');
        text.append(getString(R.string.collection_user)).append(": ").append(collection.getUser()).append('\n');
        text.append(getString(R.string.collection_comment)).append(": ").append(collection.getComment());

        new AlertDialog.Builder(this)
                .setTitle(collection.getTerminalName())
                .setMessage(text.toString())
                .setPositiveButton("OK", new EmptyClickListener(this))
                .show();
    }

    /**
     * Each element of items must itself be a List; its first two elements print as "label first ×
     * second", so [100, 3] gives a line ending in "100 × 3". An element with fewer than two
     * entries throws.
     */
    private void appendItems(StringBuilder text, int label, List items) {
        for (int i = 0; i < items.size(); i++) {
            List item = (List) items.get(i);
            text.append(getString(label)).append(' ').append(item.get(0)).append(" × ").append(item.get(1)).append('\n');
        }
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
