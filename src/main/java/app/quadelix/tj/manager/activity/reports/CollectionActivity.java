/*
 * Collects the filters for a collection report: a preset interval or explicit start and end dates
 * and times, a period type, an agent and a terminal. onCreate fills the spinners and read-only
 * date and time fields, then hands this activity to separate listener classes. The pickers those
 * listeners open update the calendars and call setDate or setTime, which keep the shown dd.MM.yyyy
 * text and the yyyy-MM-dd strings in step. Picking an interval runs updateDateRange, which
 * overwrites both dates and resets the times. Picking an agent can reload the terminal list from
 * the local SQLite tables through refreshTerminals.
 */
package app.quadelix.tj.manager.activity.reports;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.activity.PINActivity;
import app.quadelix.tj.manager.activity.SettingsActivity;
import app.quadelix.tj.manager.model.option.Alternative;
import app.quadelix.tj.manager.model.option.Choice;
import app.quadelix.tj.manager.util.AppHelper;
import app.quadelix.tj.manager.util.DatabaseHelper;
import app.quadelix.tj.manager.util.globals;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CollectionActivity extends AppCompatActivity
{
    /**
     * Cast from the application context in onCreate, so the app's application class must be
     * globals; onRestart reads its notify flag.
     */
    globals appGlobals;

    SharedPreferences prefs;
    DatabaseHelper dbHelper;

    // Calendar objects
    Calendar startCalendar;
    /**
     * setDate and setTime pick which end to update by reference comparison with startCalendar, so
     * any calendar other than startCalendar is treated as the end.
     */
    Calendar endCalendar;

    // Widgets
    Spinner intervalSpinner;
    Spinner periodSpinner;
    Spinner agentSpinner;
    /**
     * Searchable list of terminals; onCreate gives its search dialog a title and a cancel button.
     */
    SearchableSpinner terminalSpinner;
    /**
     * The four date and time fields are made non-focusable in onCreate, so their text changes only
     * through code, never through typing.
     */
    EditText startDateEdit;
    EditText endDateEdit;
    EditText startTimeEdit;
    EditText endTimeEdit;
    Button searchButton;

    // Indices
    int intervalIndex;
    /**
     * 0 means every agent, matching the first entry that loadAgents adds.
     */
    int agentId;
    int periodType;
    /**
     * 0 means every terminal; refreshTerminals sets it back to 0 whenever the list is rebuilt.
     */
    int terminalId;

    // Dates and times
    int startDay;
    /**
     * Holds a 1-based month, because setDefaultDates adds 1 to Calendar.MONTH.
     */
    int startMonth;
    int startYear;
    int startHour;
    int startMinute;
    int endDay;
    int endMonth;
    int endYear;
    int endHour;
    int endMinute;

    /**
     * yyyy-MM-dd forms of the two dates, kept beside the dd.MM.yyyy text shown in the fields.
     */
    String startDateUs;
    String endDateUs;
    /**
     * Defaults cover a whole day; updateDateRange restores these same values on every interval
     * change.
     */
    String startTime = "00:00";
    String endTime = "23:59";

    // Listeners
    DatePickerDialog.OnDateSetListener startDateListener = new CollectionFromDateSetListener(this);
    /**
     * Each of the four listeners is built with this activity so it can reach the calendars and the
     * setDate and setTime helpers.
     */
    DatePickerDialog.OnDateSetListener endDateListener = new CollectionToDateSetListener(this);
    TimePickerDialog.OnTimeSetListener startTimeListener = new CollectionFromTimeSetListener(this);
    TimePickerDialog.OnTimeSetListener endTimeListener = new CollectionToTimeSetListener(this);

    ArrayAdapter agentAdapter;
    /**
     * Raw adapter over the list that loadTerminals returns; refreshTerminals replaces its contents
     * in place rather than creating a new adapter.
     */
    ArrayAdapter terminalAdapter;

    /**
     * Formats the given field from the given calendar and re-derives that end's startDateUs or
     * endDateUs, so callers must update the matching calendar field before calling.
     */
    void setDate(EditText editText, Calendar calendar) {
        // The display pattern puts day, month, then year, separated by dots; the second pattern is
        // the year-first form kept in the Us strings.
        String ruFormat = "dd.MM.yyyy";
        String usFormat = "yyyy-MM-dd";

        // Locale.UK fixes the month names and digits used by the formatter, whatever the device
        // locale is.
        SimpleDateFormat viewDateFormat = new SimpleDateFormat(ruFormat,
                Locale.UK);
        SimpleDateFormat inputDateFormat = new SimpleDateFormat(usFormat,
                Locale.UK);

        editText.setText(viewDateFormat.format(calendar.getTime()));

        // Only the string for the matching end is rebuilt; the other end's string keeps its last
        // value.
        if (calendar == startCalendar) startDateUs = inputDateFormat.format(calendar.getTime());
        else endDateUs = inputDateFormat.format(calendar.getTime());

        Log.d("DATE_US", startDateUs + ", " + endDateUs);
    }

    /**
     * Shows the text in the shared error dialog from AppHelper, with this activity as its context.
     */
    void showMessage(String message) {
        AppHelper.showErrorDialog(this, message);
    }

    /**
     * Returns an "all terminals" entry with id 0 first, followed by one entry per table row; if
     * the query throws, the error is logged and the caller gets whatever was added before the
     * failure.
     */
    private List loadTerminals(int agentId) {
        List<Alternative> terminals = new ArrayList();

        String ALL_TERMINALS = getString(R.string.combo_terminals_all);
        terminals.add(new Alternative(0, ALL_TERMINALS));

        try {
            SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
            Cursor cursor;

            // An agent id of 0 means no filter, so every terminal in the table is listed.
            if (agentId == 0) {
                cursor = sqLiteDatabase.rawQuery("SELECT termid, termname FROM monitor_terminals", null);
            }
            else {
                // The agent id is passed as a bound string argument, not pasted into the SQL text.
                cursor = sqLiteDatabase.rawQuery("SELECT termid, termname FROM monitor_terminals WHERE agentid = ?", new String[] {Integer.toString(agentId)});
            }
            // When the cursor is empty, moveToFirst returns false and only the "all terminals"
            // entry is returned.
            if (cursor.moveToFirst()) {
                do {
                    terminals.add(new Alternative(cursor.getInt(0), cursor.getString(1)));
                } while(cursor.moveToNext());
            }
            else {
                Log.d("SQLITE", "0 rows found");
            }
            cursor.close();
            sqLiteDatabase.close();
        }
        catch(Exception e) {
            Log.e("SQLITE", e.toString());
        }

        return terminals;
    }

    /**
     * Works like setDate: the field shows the given calendar, and that end's startTime or endTime
     * is re-read from it.
     */
    final void setTime(EditText editText, Calendar calendar) {
        // Uses the 24-hour clock, so a time of 9:05 in the evening is shown and stored as "21:05".
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.UK);
        editText.setText(timeFormat.format(calendar.getTime()));

        if (calendar == startCalendar) startTime = timeFormat.format(calendar.getTime());
        else endTime = timeFormat.format(calendar.getTime());

        Log.d("TIME STR", startTime + ", " + endTime);
    }

    /**
     * Puts the terminal choice back on "all terminals" before swapping the list, so terminalId and
     * the spinner both point at the id-0 entry.
     */
    final void refreshTerminals(int agentId) {
        terminalId = 0;
        terminalSpinner.setSelection(0);

        terminalAdapter.clear();
        // Relies on terminalAdapter already existing, so this must run after onCreate has built
        // it.
        terminalAdapter.addAll(loadTerminals(agentId));
        terminalAdapter.notifyDataSetChanged();
    }

    /**
     * Returns an "all merchants" entry with id 0 first, followed by one entry per row of the
     * agents table; query errors are logged and the partial list is returned.
     */
    List loadAgents() {
        List<Choice> agents = new ArrayList();
        agents.add(new Choice(0, getString(R.string.combo_merchants_all)));

        try {
            SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT agentid, agentname FROM monitor_agents", null);

            if (cursor.moveToFirst()) {
                do {
                    agents.add(new Choice(cursor.getInt(0), cursor.getString(1)));
                } while(cursor.moveToNext());
            }
            else {
                Log.d("SQLITE", "0 rows found");
            }
            cursor.close();
            sqLiteDatabase.close();
        }
        catch(Exception e) {
            Log.e("SQLITE", e.toString());
        }

        return agents;
    }

    /**
     * Sets the numeric fields to today from 00:00 to 23:59 and selects interval 0; it does not
     * touch the text fields or the two calendars.
     */
    public void setDefaultDates() {
        Calendar calendar = Calendar.getInstance();
        startDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so March reads as 2 and is stored as 3.
        startMonth = calendar.get(Calendar.MONTH) + 1;
        startYear = calendar.get(Calendar.YEAR);
        startHour = 0;
        startMinute = 0;

        endDay = startDay;
        endMonth = startMonth;
        endYear = startYear;
        endHour = 23;
        endMinute = 59;

        intervalIndex = 0;

        // Both ends start as today, in the form AppHelper returns for "US".
        startDateUs = AppHelper.getTodayDate("US");
        endDateUs = AppHelper.getTodayDate("US");

        Log.d("SET DEFAULT DATE: ", startDateUs + ", " + endDateUs);
        Log.d("SET DEFAULT DATE: ", Integer.toString(startDay) + ", " + Integer.toString(startMonth) + ", " + Integer.toString(startYear));
    }

    /**
     * Turns intervalIndex into a start and end date, writing both the field text and the Us
     * strings; startCalendar, endCalendar and the numeric date fields are left as they were.
     */
    public void updateDateRange() {
        startTimeEdit.setText("00:00");
        endTimeEdit.setText("23:59");

        startTime = "00:00";
        endTime = "23:59";

        String ruFormat = "dd.MM.yyyy";
        String usFormat = "yyyy-MM-dd";
        SimpleDateFormat ruFormatter = new SimpleDateFormat(ruFormat, Locale.UK);
        SimpleDateFormat usFormatter = new SimpleDateFormat(usFormat, Locale.UK);

        // Starts from the current moment; each case moves this copy to the dates it needs.
        Calendar calendar = Calendar.getInstance();

        switch(intervalIndex) {
            // Today case 0
            case 0:
                startDateEdit.setText(AppHelper.getTodayDate("RU"));
                endDateEdit.setText(AppHelper.getTodayDate("RU"));

                startDateUs = AppHelper.getTodayDate("US");
                endDateUs = AppHelper.getTodayDate("US");
                break;

            // Yesterday case 1
            case 1:
                // Yesterday is used for both ends, so the range is one whole day.
                calendar.add(Calendar.DATE, -1);

                startDateEdit.setText(ruFormatter.format(calendar.getTime()));
                endDateEdit.setText(ruFormatter.format(calendar.getTime()));

                startDateUs = usFormatter.format(calendar.getTime());
                endDateUs = usFormatter.format(calendar.getTime());
                break;

            // Last 3 days case 2
            case 2:
                // Going back 2 days gives three days including today; if today is the 10th, the
                // range is the 8th to the 10th.
                calendar.add(Calendar.DATE, -2);

                startDateEdit.setText(ruFormatter.format(calendar.getTime()));
                endDateEdit.setText(AppHelper.getTodayDate("RU"));

                startDateUs = usFormatter.format(calendar.getTime());
                endDateUs = AppHelper.getTodayDate("US");
                break;

            // Last 7 days case 3
            case 3:
                // Going back 6 days gives seven days including today; if today is the 10th, the
                // range starts on the 4th.
                calendar.add(Calendar.DATE, -6);

                startDateEdit.setText(ruFormatter.format(calendar.getTime()));
                endDateEdit.setText(AppHelper.getTodayDate("RU"));

                startDateUs = usFormatter.format(calendar.getTime());
                endDateUs = AppHelper.getTodayDate("US");
                break;

            // This(current) week case 4
            case 4:
                // Runs from Monday of the current week to today, whatever day the locale starts
                // its weeks on.
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

                startDateEdit.setText(ruFormatter.format(calendar.getTime()));
                endDateEdit.setText(AppHelper.getTodayDate("RU"));

                startDateUs = usFormatter.format(calendar.getTime());
                endDateUs = AppHelper.getTodayDate("US");
                break;

            // Previous week case 5
            case 5:
                // Moves to Monday of the current week, then back one day to the Sunday that ends
                // the previous week. Weeks are taken to start on Monday, so if today is Wednesday
                // the 10th, the range ends Sunday the 7th in any locale.
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                calendar.add(Calendar.DATE, -1);

                endDateEdit.setText(ruFormatter.format(calendar.getTime()));
                endDateUs = usFormatter.format(calendar.getTime());

                // Going back 6 days from that Sunday reaches the Monday that opens the previous
                // week; from Sunday the 7th, that is Monday the 1st.
                calendar.add(Calendar.DATE, -6);
                startDateEdit.setText(ruFormatter.format(calendar.getTime()));
                startDateUs = usFormatter.format(calendar.getTime());
                break;

            // Last 30 days case 6
            case 6:
                // Going back 29 days gives thirty days including today.
                calendar.add(Calendar.DATE, -29);

                startDateEdit.setText(ruFormatter.format(calendar.getTime()));
                endDateEdit.setText(AppHelper.getTodayDate("RU"));

                startDateUs = usFormatter.format(calendar.getTime());
                endDateUs = AppHelper.getTodayDate("US");
                break;

            // This(current) month case 7
            case 7:
                // The range runs from the first of the current month to today.
                calendar.set(Calendar.DAY_OF_MONTH, 1);

                startDateEdit.setText(ruFormatter.format(calendar.getTime()));
                startDateUs = usFormatter.format(calendar.getTime());

                endDateEdit.setText(AppHelper.getTodayDate("RU"));
                endDateUs = AppHelper.getTodayDate("US");
                break;

            // Previous month case 8
            case 8:
                // The month is moved back before the day is set to 1. If today is the 31st and the
                // previous month has 30 days, the first step lands on the 30th, and setting the
                // day to 1 still gives the 1st of that month.
                calendar.add(Calendar.MONTH, -1);
                calendar.set(Calendar.DAY_OF_MONTH, 1);

                startDateEdit.setText(ruFormatter.format(calendar.getTime()));
                startDateUs = usFormatter.format(calendar.getTime());

                // getActualMaximum takes leap years into account, so for February the end is the
                // 28th or the 29th.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

                endDateEdit.setText(ruFormatter.format(calendar.getTime()));
                endDateUs = usFormatter.format(calendar.getTime());
                break;

            // Any other index leaves both dates unchanged, but the times have already been reset
            // to 00:00 and 23:59.
            default:
                break;
        }

        Log.d("NEW DATE", "Interval " + Integer.toString(intervalIndex) + ": "
                + startDateUs + ", " + endDateUs
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The steps that follow depend on this layout's view ids existing.
        setContentView(R.layout.activity_reports_collection);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        appGlobals = ((globals)getApplicationContext());
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        dbHelper = new DatabaseHelper(CollectionActivity.this);
        // Both calendars start at the current moment; the pickers update them later.
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();

        // Sets the default dates and Us strings before any view or listener is set up.
        setDefaultDates();

        intervalSpinner = findViewById(R.id.rpt_collection_spinner_interval);
        periodSpinner = findViewById(R.id.rpt_collection_spinner_period_types);
        agentSpinner = findViewById(R.id.rpt_collection_spinner_agents);
        terminalSpinner = findViewById(R.id.rpt_collection_spinner_terminals);
        terminalSpinner.setTitle(getString(R.string.terminal_label));
        terminalSpinner.setPositiveButton(getString(R.string.btn_cancel));
        startDateEdit = findViewById(R.id.rpt_collection_date1);
        endDateEdit = findViewById(R.id.rpt_collection_date2);
        startTimeEdit = findViewById(R.id.rpt_collection_time1);
        endTimeEdit = findViewById(R.id.rpt_collection_time2);
        searchButton = findViewById(R.id.rpt_collection_btn_search);

        // The shown dates match the today values that setDefaultDates has just stored.
        startDateEdit.setText(AppHelper.getTodayDate("RU"));
        endDateEdit.setText(AppHelper.getTodayDate("RU"));

        startTimeEdit.setText(startTime);
        endTimeEdit.setText(endTime);

        // Without focus, a tap goes to the click listeners that open the pickers, and no keyboard
        // appears.
        startDateEdit.setFocusable(false);
        startDateEdit.setFocusableInTouchMode(false);

        endDateEdit.setFocusable(false);
        endDateEdit.setFocusableInTouchMode(false);

        startTimeEdit.setFocusable(false);
        startTimeEdit.setFocusableInTouchMode(false);

        endTimeEdit.setFocusable(false);
        endTimeEdit.setFocusableInTouchMode(false);

        // The interval list comes from a string-array resource; its positions are the
        // intervalIndex values that updateDateRange switches on.
        ArrayAdapter<CharSequence> intervalAdapter = ArrayAdapter.createFromResource(this,
                R.array.time_itervals_array, android.R.layout.simple_spinner_item);
        intervalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        intervalSpinner.setAdapter(intervalAdapter);

        // Set listeners
        startDateEdit.setOnClickListener(new CollectionFromDateClickListener(this));
        endDateEdit.setOnClickListener(new CollectionToDateClickListener(this));
        startTimeEdit.setOnClickListener(new CollectionFromTimeClickListener(this));
        endTimeEdit.setOnClickListener(new CollectionToTimeClickListener(this));

        intervalSpinner.setOnItemSelectedListener(new CollectionIntervalSelectedListener(this));

        ArrayAdapter<CharSequence> periodAdapter = ArrayAdapter.createFromResource(this,
                R.array.period_types, android.R.layout.simple_spinner_dropdown_item);
        periodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        periodSpinner.setAdapter(periodAdapter);

        periodSpinner.setOnItemSelectedListener(new CollectionPeriodTypeSelectedListener(this));

        // The agents are read from the database on the UI thread while the screen is being built.
        agentAdapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, loadAgents());
        agentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        agentSpinner.setAdapter(agentAdapter);

        agentSpinner.setOnItemSelectedListener(new CollectionAgentSelectedListener(this));
        // The first terminal list is loaded for agent 0, so it starts with every terminal.
        terminalAdapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, loadTerminals(0));
        terminalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        terminalSpinner.setAdapter(terminalAdapter);

        terminalSpinner.setOnItemSelectedListener(new CollectionTerminalSelectedListener(this));

        // Search button listener
        searchButton.setOnClickListener(new CollectionSubmitClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.collection_report, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the Up button closes this screen; the other items start another screen or a task.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;

            // Handle item selection
            case R.id.action_settings:
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                return true;

            case R.id.action_terminals_refresh:
                // A new task object is created on every tap, and it is given this activity.
                new TerminalsUpdateTask(CollectionActivity.this).execute();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onRestart()
    {
        // Runs each time the activity comes back to the foreground after being stopped.
        super.onRestart();
        Log.d("APP", "Application restarted");

        // The PIN screen opens only when the global notify flag is set and the PIN switch in
        // preferences is on; the switch counts as off if it was never saved.
        if (appGlobals.getNotifyEnabled()) {
            if (Boolean.valueOf(prefs.getBoolean("prefs_switch_pincode", false))) {
                startActivity(new Intent(getApplicationContext(), PINActivity.class));
            }
        }
    }

}
