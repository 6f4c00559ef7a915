/*
 * Shows one terminal's details, chosen by the "termid" and "termname" intent extras, and lets the
 * user reload them or send the terminal numbered commands. onCreate binds every view field, reads
 * the extras and starts a first load with progress shown. Later loads come from the refresh menu
 * item, and swipeRefresh gets a DetailsRefreshListener. Each load runs through a new
 * MonitoringDetailsLoadTask, and the restart, shutdown and config menu items each start a
 * SendCommandTask; both tasks receive this activity, whose fields are package-private.
 * formatMinutes turns minute counts into readable text, and showCollectionDetails builds a dialog
 * of note and coin tables from a TerminalCollection.
 */
package app.quadelix.tj.manager.activity.terminals;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.activity.PINActivity;
import app.quadelix.tj.manager.util.AppHelper;
import app.quadelix.tj.manager.util.DatabaseHelper;
import app.quadelix.tj.manager.util.globals;
import app.quadelix.tj.manager.views.LabeledText;

import java.util.List;

public class MonitoringDetailsActivity extends AppCompatActivity {
    TextView addressView;
    TextView appVersion;
    TextView appVersionValue;
    TextView boardFirmware;
    TextView boardFirmwareValue;
    TextView boardMessage;
    TextView boardMessageValue;
    TextView boardModelValue;
    TextView boardSerialValue;
    AlertDialog.Builder alertBuilder;
    /**
     * Both collection records, this one and incDetails, are null until assigned;
     * showCasseteDetails and showIncDetails open nothing while theirs is null.
     */
    TerminalCollection casseteDetails;
    TextView casseteCoins;
    TextView casseteNotes;
    TextView casseteAmount;
    TextView casseteTotal;
    TextView incCoins;
    TextView incDate;
    TerminalCollection incDetails;
    TextView incNotes;
    TextView incTotal;
    int simSignalLimit;
    DatabaseHelper dbHelper;
    int resultCode;
    TextView lastResponseLabel;
    TextView lastResponseValue;
    TextView lastTxnLabel;
    TextView lastTxnValue;
    TextView locationView;
    TextView ownerPhoneView;
    /**
     * Dismissed in onPause while showing, and set to null there when it is not showing.
     */
    ProgressDialog progressDialog;
    int noTxnLimit;
    int noConnLimit;
    TextView simBalanceValue;
    TextView simDataBundlesValue;
    TextView simImsiValue;
    TextView simSignal;
    TextView simSignalValue;
    TextView simNoValue;
    TextView simOperatorValue;
    TextView simTrafficValue;
    /**
     * Read from the "termid" extra in onCreate; it is 0 when the extra is absent.
     */
    int termId;
    TextView termIdView;
    TextView termNameView;
    String termName;
    SwipeRefreshLayout swipeRefresh;
    globals appGlobals;
    SharedPreferences prefs;
    /**
     * Holds only the most recently started load; each loadDetails call replaces it, and each
     * sendCommand call likewise replaces commandTask.
     */
    MonitoringDetailsLoadTask refreshTask;
    SendCommandTask commandTask;

    // Converts a number of minutes into a readable text in the largest fitting unit
    final String formatMinutes(int minutes) {
        // This plain minute text is what gets returned for zero or negative input, for example 0
        // plus the minutes unit; every positive value overwrites it at the end.
        String result = Integer.toString(minutes) + " " + this.getString(R.string.txt_time_readable_mins);
        StringBuilder builder;
        String unit;
        // Anything up to and including an hour stays in minutes, so 45 gives 45 plus the minutes
        // unit.
        if (minutes > 0 & minutes <= 60) {
            builder = new StringBuilder();
            builder.append(Integer.toString(minutes));
            builder.append(" ");
            unit = this.getString(R.string.txt_time_readable_mins);
        } else {
            int unitRes;
            // Subtracting the remainder before dividing drops the fraction: 150 gives (150 - 30) /
            // 60 = 2 hours, and exactly 1440 still reads as 24 hours.
            if (minutes > 60 & minutes <= 1440) {
                builder = new StringBuilder();
                builder.append(Integer.toString((minutes - minutes % 60) / 60));
                builder.append(" ");
                unitRes = R.string.txt_time_readable_hrs;
            } else if (minutes > 1440 & minutes <= 43200) {
                builder = new StringBuilder();
                builder.append(Integer.toString((minutes - minutes % 1440) / 1440));
                builder.append(" ");
                unitRes = R.string.txt_time_readable_days;
            } else if (minutes > 43200 & minutes <= 525600) {
                builder = new StringBuilder();
                builder.append(Integer.toString((minutes - minutes % 43200) / 43200));
                builder.append(" ");
                unitRes = R.string.txt_time_readable_months;
            } else {
                // Only zero and negative values reach this point without matching a range, and
                // they keep the plain minute text.
                if (minutes <= 525600) {
                    return result;
                }
                builder = new StringBuilder();
                // A year is 525600 minutes, which is 365 days: 1100000 gives (1100000 - 48800) /
                // 525600 = 2 years.
                builder.append(Integer.toString((minutes - minutes % 525600) / 525600));
                builder.append(" ");
                unitRes = R.string.txt_time_readable_years;
            }
            unit = this.getString(unitRes);
        }
        // The number already in the builder is followed by one space and then the chosen unit
        // string.
        result = builder.append(unit).toString();
        return result;
    }

    /**
     * Each call builds a new dialog. The message is parsed as HTML, so tags in it format the text.
     * The dialog can be cancelled, and its OK button is handled by a LogoutClickListener bound to
     * this activity.
     */
    public void showMessage(String message) {
        this.alertBuilder = new AlertDialog.Builder(this);
        this.alertBuilder.setMessage(Html.fromHtml(message)).setCancelable(true).setPositiveButton("OK", new LogoutClickListener(this));
        this.alertBuilder.create().show();
    }

    /**
     * Builds and shows a new dialog on each call. It has four labeled header values, then a notes
     * table and a coins table. Each table has a bold header row, one row per entry and a shaded
     * totals row.
     */
    public void showCollectionDetails(String title, TerminalCollection collection) {
        Resources resources = this.getResources();
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        dialogBuilder.setTitle(title);
        View detailsView = this.getLayoutInflater().inflate(R.layout.last_collection_details, null);
        dialogBuilder.setView(detailsView);
        LabeledText labeledText = detailsView.findViewById(R.id.collection_result_details_terminal);
        labeledText.setLabel(R.string.terminal_label);
        labeledText.setValue(collection.getTerminalName());
        labeledText = detailsView.findViewById(R.id.collection_result_details_terminal_id);
        labeledText.setLabel(R.string.terminal_id_label);
        labeledText.setValue(collection.getTerminalId());
        labeledText = detailsView.findViewById(R.id.collection_result_details_date_incassatedserver);
        labeledText.setLabel(R.string.date_label);
        labeledText.setValue(collection.getDate());
        labeledText = detailsView.findViewById(R.id.collection_result_details_total_amount);
        labeledText.setLabel(R.string.sum_label);
        labeledText.setValue(Double.valueOf(collection.getTotalSum()));

        TableLayout notesTable = detailsView.findViewById(R.id.collection_result_notes_table);
        notesTable.setStretchAllColumns(true);
        TableRow notesHeader = new TableRow(this);
        notesHeader.setBackgroundColor(resources.getColor(R.color.m_cat_bg));
        TextView headerView = new TextView(this);
        headerView.setText(R.string.notes_note);
        // Header and total cells are bold.
        headerView.setTypeface(null, Typeface.BOLD);
        headerView.setPadding(10, 10, 10, 10);
        notesHeader.addView(headerView);
        headerView = new TextView(this);
        headerView.setText(R.string.notes_count);
        headerView.setTypeface(null, Typeface.BOLD);
        headerView.setPadding(10, 10, 10, 10);
        notesHeader.addView(headerView);
        headerView = new TextView(this);
        headerView.setText(R.string.notes_sum);
        headerView.setTypeface(null, Typeface.BOLD);
        headerView.setPadding(10, 10, 10, 10);
        notesHeader.addView(headerView);
        notesTable.addView(notesHeader);

        List bills = collection.getBills();
        // Each array gets one extra slot for the totals row at index bills.size(). An empty list
        // yields only the header row and that totals row.
        int rowCount = bills.size() + 1;
        TableRow[] rows = new TableRow[rowCount];
        TextView[] valueViews = new TextView[rowCount];
        TextView[] countViews = new TextView[rowCount];
        TextView[] sumViews = new TextView[rowCount];
        for (int index = 0; index < bills.size(); index++) {
            rows[index] = new TableRow(this);
            // Odd indexes (the second, fourth and later entries) get the inactive background,
            // which gives striped rows.
            if (index % 2 != 0) {
                rows[index].setBackgroundColor(resources.getColor(R.color.m_bg_inactive));
            }
            // Each entry must be a list whose element 0 is the denomination and element 1 the
            // count, both numeric strings. Integer.valueOf throws NumberFormatException on
            // anything else.
            int value = Integer.valueOf((String) ((List) bills.get(index)).get(0));
            int count = Integer.valueOf((String) ((List) bills.get(index)).get(1));
            valueViews[index] = new TextView(this);
            valueViews[index].setText(String.valueOf(value));
            valueViews[index].setPadding(10, 5, 10, 5);
            rows[index].addView(valueViews[index]);
            countViews[index] = new TextView(this);
            countViews[index].setText(String.valueOf(count));
            countViews[index].setPadding(10, 5, 10, 5);
            rows[index].addView(countViews[index]);
            sumViews[index] = new TextView(this);
            // The row sum is computed locally as value times count, so 50 and 3 give 150.
            sumViews[index].setText(String.valueOf(value * count));
            sumViews[index].setPadding(10, 5, 10, 5);
            rows[index].addView(sumViews[index]);
            notesTable.addView(rows[index]);
        }
        // The totals come from getBillsCount and getBillsSum on the collection, not from adding up
        // the rows above.
        int totalIndex = bills.size();
        rows[totalIndex] = new TableRow(this);
        rows[totalIndex].setBackgroundColor(resources.getColor(R.color.m_cat_bg));
        valueViews[totalIndex] = new TextView(this);
        // The empty first cell leaves the denomination column blank in the totals row.
        valueViews[totalIndex].setText("");
        rows[totalIndex].addView(valueViews[totalIndex]);
        countViews[totalIndex] = new TextView(this);
        countViews[totalIndex].setText(String.valueOf(collection.getBillsCount()));
        countViews[totalIndex].setTypeface(null, Typeface.BOLD);
        countViews[totalIndex].setPadding(10, 10, 10, 10);
        rows[totalIndex].addView(countViews[totalIndex]);
        sumViews[totalIndex] = new TextView(this);
        sumViews[totalIndex].setText(String.valueOf(collection.getBillsSum()));
        sumViews[totalIndex].setTypeface(null, Typeface.BOLD);
        sumViews[totalIndex].setPadding(10, 10, 10, 10);
        rows[totalIndex].addView(sumViews[totalIndex]);
        notesTable.addView(rows[totalIndex]);

        TableLayout coinsTable = detailsView.findViewById(R.id.collection_result_coins_table);
        coinsTable.setStretchAllColumns(true);
        TableRow coinsHeader = new TableRow(this);
        coinsHeader.setBackgroundColor(resources.getColor(R.color.m_cat_bg));
        headerView = new TextView(this);
        headerView.setText(R.string.coins_coin);
        headerView.setTypeface(null, Typeface.BOLD);
        headerView.setPadding(10, 10, 10, 10);
        coinsHeader.addView(headerView);
        headerView = new TextView(this);
        headerView.setText(R.string.coins_count);
        headerView.setTypeface(null, Typeface.BOLD);
        headerView.setPadding(10, 10, 10, 10);
        coinsHeader.addView(headerView);
        headerView = new TextView(this);
        headerView.setText(R.string.coins_sum);
        headerView.setTypeface(null, Typeface.BOLD);
        headerView.setPadding(10, 10, 10, 10);
        coinsHeader.addView(headerView);
        coinsTable.addView(coinsHeader);

        // Coin entries use the same two-string layout, parsing, striping and totals scheme as
        // bills, with totals taken from getCoinsCount and getCoinsSum.
        List coins = collection.getCoins();
        int coinRowCount = coins.size() + 1;
        TableRow[] coinRows = new TableRow[coinRowCount];
        TextView[] coinValueViews = new TextView[coinRowCount];
        TextView[] coinCountViews = new TextView[coinRowCount];
        TextView[] coinSumViews = new TextView[coinRowCount];
        for (int index = 0; index < coins.size(); index++) {
            coinRows[index] = new TableRow(this);
            if (index % 2 != 0) {
                coinRows[index].setBackgroundColor(resources.getColor(R.color.m_bg_inactive));
            }
            int value = Integer.valueOf((String) ((List) coins.get(index)).get(0));
            int count = Integer.valueOf((String) ((List) coins.get(index)).get(1));
            coinValueViews[index] = new TextView(this);
            coinValueViews[index].setText(String.valueOf(value));
            coinValueViews[index].setPadding(10, 5, 10, 5);
            coinRows[index].addView(coinValueViews[index]);
            coinCountViews[index] = new TextView(this);
            coinCountViews[index].setText(String.valueOf(count));
            coinCountViews[index].setPadding(10, 5, 10, 5);
            coinRows[index].addView(coinCountViews[index]);
            coinSumViews[index] = new TextView(this);
            coinSumViews[index].setText(String.valueOf(value * count));
            coinSumViews[index].setPadding(10, 5, 10, 5);
            coinRows[index].addView(coinSumViews[index]);
            coinsTable.addView(coinRows[index]);
        }
        int coinTotalIndex = coins.size();
        coinRows[coinTotalIndex] = new TableRow(this);
        coinRows[coinTotalIndex].setBackgroundColor(resources.getColor(R.color.m_cat_bg));
        coinRows[coinTotalIndex].setWeightSum(2.0F);
        coinValueViews[coinTotalIndex] = new TextView(this);
        coinValueViews[coinTotalIndex].setText("");
        coinRows[coinTotalIndex].addView(coinValueViews[coinTotalIndex]);
        coinCountViews[coinTotalIndex] = new TextView(this);
        coinCountViews[coinTotalIndex].setText(String.valueOf(collection.getCoinsCount()));
        coinCountViews[coinTotalIndex].setTypeface(null, Typeface.BOLD);
        coinCountViews[coinTotalIndex].setPadding(10, 10, 10, 10);
        coinRows[coinTotalIndex].addView(coinCountViews[coinTotalIndex]);
        coinSumViews[coinTotalIndex] = new TextView(this);
        coinSumViews[coinTotalIndex].setText(String.valueOf(collection.getCoinsSum()));
        coinSumViews[coinTotalIndex].setTypeface(null, Typeface.BOLD);
        coinSumViews[coinTotalIndex].setPadding(10, 10, 10, 10);
        coinRows[coinTotalIndex].addView(coinSumViews[coinTotalIndex]);
        coinsTable.addView(coinRows[coinTotalIndex]);

        // The OK button is wired to a NoOpClickListener bound to this activity.
        dialogBuilder.setPositiveButton("OK", new NoOpClickListener(this));
        dialogBuilder.create().show();
    }

    /**
     * Starts a new load task bound to this activity, passing showProgress through. onCreate passes
     * true and the refresh menu item passes false.
     */
    public void loadDetails(boolean showProgress) {
        this.refreshTask = new MonitoringDetailsLoadTask(this, showProgress);
        this.refreshTask.execute();
    }

    /**
     * Starts a new command task carrying the numeric code. onOptionsItemSelected sends 15 for
     * config, 4 for restart and 5 for shutdown.
     */
    public void sendCommand(int command) {
        this.commandTask = new SendCommandTask(this, command);
        this.commandTask.execute();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        AppHelper.applyLocale(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below; otherwise they find no
        // views.
        this.setContentView(R.layout.activity_monitoring_details);
        // The application object must be a globals instance, or this cast throws
        // ClassCastException.
        this.appGlobals = (globals) this.getApplicationContext();
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        this.dbHelper = new DatabaseHelper(this);
        // This requires a theme with an action bar, because getSupportActionBar returns null
        // without one.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.swipeRefresh = this.findViewById(R.id.swiperefresh_md);
        this.termIdView = this.findViewById(R.id.tm_txt_termid_val);
        this.termNameView = this.findViewById(R.id.tm_txt_termname_val);
        this.addressView = this.findViewById(R.id.tm_txt_address_val);
        this.locationView = this.findViewById(R.id.tm_txt_location_val);
        this.ownerPhoneView = this.findViewById(R.id.tm_txt_ownerphone_val);
        this.lastResponseValue = this.findViewById(R.id.tm_txt_lastresponse_val);
        this.lastResponseLabel = this.findViewById(R.id.tm_txt_lastresponse);
        this.lastTxnValue = this.findViewById(R.id.tm_txt_lasttxn_val);
        this.lastTxnLabel = this.findViewById(R.id.tm_txt_lasttxn);
        this.incDate = this.findViewById(R.id.tm_txt_inc_date);
        this.incNotes = this.findViewById(R.id.tm_txt_inc_notes);
        this.incCoins = this.findViewById(R.id.tm_txt_inc_coins);
        this.incTotal = this.findViewById(R.id.tm_txt_total_inc_amount);
        this.casseteNotes = this.findViewById(R.id.tm_txt_cassete_notes);
        this.casseteCoins = this.findViewById(R.id.tm_txt_cassete_coins);
        this.casseteTotal = this.findViewById(R.id.tm_txt_total_cassete_amount);
        this.casseteAmount = this.findViewById(R.id.tm_txt_casseteamount);
        this.appVersionValue = this.findViewById(R.id.tm_txt_appver_val);
        this.appVersion = this.findViewById(R.id.tm_txt_appver);
        this.boardModelValue = this.findViewById(R.id.tm_txt_bvmodel_val);
        this.boardSerialValue = this.findViewById(R.id.tm_txt_bvserial_val);
        this.boardFirmwareValue = this.findViewById(R.id.tm_txt_bvfirmware_val);
        this.boardFirmware = this.findViewById(R.id.tm_txt_bvfirmware);
        this.boardMessageValue = this.findViewById(R.id.tm_txt_bvmsg_val);
        this.boardMessage = this.findViewById(R.id.tm_txt_bvmsg);
        this.simOperatorValue = this.findViewById(R.id.tm_txt_simoperator_val);
        this.simNoValue = this.findViewById(R.id.tm_txt_simno_val);
        this.simImsiValue = this.findViewById(R.id.tm_txt_simimsi_val);
        this.simBalanceValue = this.findViewById(R.id.tm_txt_simbalance_val);
        this.simTrafficValue = this.findViewById(R.id.tm_txt_simtraffic_val);
        this.simDataBundlesValue = this.findViewById(R.id.tm_txt_simdatabundles_val);
        this.simSignalValue = this.findViewById(R.id.tm_txt_simsignal_val);
        this.simSignal = this.findViewById(R.id.tm_txt_simsignal);
        // The keys match those put by MonitoringChildClickListener. termName is null if its extra
        // is missing.
        this.termId = this.getIntent().getIntExtra("termid", 0);
        this.termName = this.getIntent().getStringExtra("termname");
        // The first load starts only after every view field and both extras are set, and it shows
        // progress. The swipe listener is attached only after that.
        this.loadDetails(true);
        this.swipeRefresh.setOnRefreshListener(new DetailsRefreshListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.monitoring_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes this screen. Each known item either reloads without progress or
        // sends one command code, and any other id goes to the superclass.
        int itemId = item.getItemId();
        if (itemId != android.R.id.home) {
            switch (itemId) {
            case R.id.action_monitoring_details_config:
                this.sendCommand(15);
                return true;
            case R.id.action_monitoring_details_refresh:
                this.loadDetails(false);
                return true;
            case R.id.action_monitoring_details_restart:
                this.sendCommand(4);
                return true;
            case R.id.action_monitoring_details_shutdown:
                this.sendCommand(5);
                return true;
            default:
                return super.onOptionsItemSelected(item);
            }
        } else {
            this.finish();
            return true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A dialog that is still showing is dismissed but stays referenced, while one that is not
        // showing is dropped by nulling the field.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        } else {
            this.progressDialog = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("APP", "Application restarted");
        // The PIN screen opens on every restart while the globals notify flag is on and
        // "prefs_switch_pincode" is true. That preference defaults to false when unset.
        if (this.appGlobals.getNotifyEnabled() && this.prefs.getBoolean("prefs_switch_pincode", false)) {
            Intent intent = new Intent(this.getApplicationContext(), PINActivity.class);
            this.startActivity(intent);
        }
    }

    /**
     * A tap while casseteDetails is null does nothing. showIncDetails follows the same rule with
     * incDetails.
     */
    public void showCasseteDetails(View view) {
        if (this.casseteDetails != null) {
            this.showCollectionDetails(this.getResources().getString(R.string.cassete_details_title), this.casseteDetails);
        }
    }

    public void showIncDetails(View view) {
        if (this.incDetails != null) {
            this.showCollectionDetails(this.getResources().getString(R.string.last_inc_title), this.incDetails);
        }
    }
}
