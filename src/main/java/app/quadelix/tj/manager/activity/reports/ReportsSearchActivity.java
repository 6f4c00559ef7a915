/*
 * Builds a report search form with four read-only text fields for the start and end date and time,
 * a spinner of preset periods, a spinner of payment states, and a free-text account field.
 * Listener objects built with a reference to this activity handle taps and spinner picks, and
 * setDateField, setTimeField, setPstate and updateDateRange turn those picks into display text and
 * query values. Each date is held twice: shown as dd.MM.yyyy in its field and stored as yyyy-MM-dd
 * in startDate or endDate, while times are stored as HH:mm in startTime and endTime. onCreate
 * seeds a full-day range for today before it binds any view, and it attaches the listeners only
 * after every field and adapter exists.
 */
package app.quadelix.tj.manager.activity.reports;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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
import app.quadelix.tj.manager.util.AppHelper;
import app.quadelix.tj.manager.util.DatabaseHelper;
import app.quadelix.tj.manager.util.globals;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Search form for reports. It collects a date and time range, an optional account and a payment
 * state, and passes them to ReportSearchDetailsActivity as intent extras.
 */
public class ReportsSearchActivity extends AppCompatActivity {

    // Global class utilites
    globals appGlobals;
    /**
     * Default shared preferences from the application context. onRestart reads the PIN switch from
     * them.
     */
    SharedPreferences prefs;
    DatabaseHelper databaseHelper;

    // Search form elements
    Spinner intervalSpinner;
    /**
     * Filled from pstates_array in onCreate. setPstate handles positions 0 to 8 of this list.
     */
    Spinner pstatesSpinner;
    Spinner servicesSpinner;
    /**
     * The four date and time fields are made non-focusable in onCreate, so they change through
     * taps and updateDateRange rather than by typing.
     */
    EditText startDateField;
    EditText endDateField;
    EditText startTimeField;
    EditText endTimeField;
    /**
     * The account field stays focusable, unlike the date and time fields, so the user can type
     * into it.
     */
    EditText accountField;
    Button searchButton;


    /**
     * Today's day, month and year, filled by setDefaultDates. The month counts from 1, so January
     * is 1.
     */
    int currentDay;
    int currentMonth;
    int currentYear;

    /**
     * Start and end parts, seeded by setDefaultDates to today at 00:00 and today at 23:59.
     */
    int startHour;
    int startMinute;
    int startDay;
    int startMonth;
    int startYear;

    /**
     * These starting values also fill the time fields in onCreate, and updateDateRange resets both
     * strings to them.
     */
    String startTime = "00:00";
    String endTime   = "23:59";

    int endHour;
    int endMinute;
    int endDay, endMonth, endYear;

    /**
     * updateDateRange switches on this value. 0 means today and 1 to 8 are other presets; any
     * other value only resets the times.
     */
    int periodIndex;
    /**
     * Holds the value that setPstate derives from the payment-state position, with -1 for position
     * 0.
     */
    int selectedInterval;

    /**
     * Query dates as yyyy-MM-dd. setDateField and updateDateRange keep them in step with the
     * dd.MM.yyyy text shown in the fields.
     */
    String startDate;
    String endDate;

    /**
     * The two ends of the range. setDateField and setTimeField compare a calendar's reference with
     * startCalendar, so any calendar other than startCalendar updates the end values.
     */
    Calendar startCalendar;
    Calendar endCalendar;

    /**
     * Shows the picked calendar's date as dd.MM.yyyy. It also rebuilds that end's query date as
     * yyyy-MM-dd.
     */
    void setDateField(final EditText textEdit, final Calendar calendar) {
        // A fixed Locale.UK keeps the digits and layout the same whatever the device language is.
        final SimpleDateFormat myDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.UK);
        SimpleDateFormat myDateFormatUS = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        textEdit.setText(myDateFormat.format(calendar.getTime()));

        // This is an identity check, not equals, so a copy of startCalendar with the same time
        // still writes endDate.
        if (calendar == startCalendar) startDate = myDateFormatUS.format(calendar.getTime());
        else endDate = myDateFormatUS.format(calendar.getTime());

        Log.d("DATE_US", startDate + ", " + endDate);
    }

    /**
     * Shows the picked calendar's time as HH:mm (24-hour, for example 09:05) and rebuilds that
     * end's query time.
     */
    final void setTimeField(final EditText textEdit, final Calendar calendar) {
        // HH counts hours 0 to 23, so a 9:05 pm pick becomes 21:05. The same string serves the
        // field and the query.
        final SimpleDateFormat myDateFormat = new SimpleDateFormat("HH:mm", Locale.UK);
        textEdit.setText(myDateFormat.format(calendar.getTime()));

        if (calendar == startCalendar) startTime = myDateFormat.format(calendar.getTime());
        else endTime = myDateFormat.format(calendar.getTime());

        Log.d("TIME STR", startTime + ", " + endTime);
    }

    /**
     * These picker callbacks are created when the activity object is constructed, before onCreate
     * binds any view. Each gets a reference to this activity.
     */
    DatePickerDialog.OnDateSetListener startDateListener = new SearchStartDateSetListener(this);
    DatePickerDialog.OnDateSetListener endDateListener = new SearchEndDateSetListener(this);
    TimePickerDialog.OnTimeSetListener startTimeListener = new SearchStartTimeSetListener(this);
    TimePickerDialog.OnTimeSetListener endTimeListener = new SearchEndTimeSetListener(this);

    /**
     * Maps the payment-state spinner position to the value sent as pstate: position 0 gives
     * -1, and every later position gives position minus 1 (for example 8 gives 7). Positions
     * outside 0–8 keep the previous value.
     */
    public void setPstate(final int position) {
        switch (position) {
            case 0:
                selectedInterval = -1;
                break;
            case 1:
                selectedInterval = 0;
                break;
            case 2:
                selectedInterval = 1;
                break;
            case 3:
                selectedInterval = 2;
                break;
            case 4:
                selectedInterval = 3;
                break;
            case 5:
                selectedInterval = 4;
                break;
            case 6:
                selectedInterval = 5;
                break;
            case 7:
                selectedInterval = 6;
                break;
            case 8:
                selectedInterval = 7;
                break;
        }
    }


    /**
     * Seeds the range to today from 00:00 to 23:59 and sets the period to 0. It touches no views,
     * so onCreate can call it before binding them.
     */
    public void setDefaultDates() {
        Calendar calendar = Calendar.getInstance();

        currentDay      = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so +1 gives 1 for January and 12 for December.
        currentMonth    = calendar.get(Calendar.MONTH) + 1;
        currentYear     = calendar.get(Calendar.YEAR);

        startHour   = 0;
        startMinute = 0;

        startDay    = currentDay;
        startMonth  = currentMonth;
        startYear   = currentYear;

        endHour     = 23;
        endMinute   = 59;
        endDay      = currentDay;
        endMonth    = currentMonth;
        endYear     = currentYear;

        periodIndex  = 0;

        // Both ends start as today's date in AppHelper's US form, so a search with no picks covers
        // a single day.
        startDate   = AppHelper.getTodayDate("US");
        endDate     = AppHelper.getTodayDate("US");

        Log.d("SET DEFAULT DATE: ", startDate + ", " + endDate);
        Log.d("SET DEFAULT DATE: ", Integer.toString(currentDay) + ", "
                + Integer.toString(currentMonth) + ", " + Integer.toString(currentYear));
    }


    /**
     * Rewrites both date fields and both query dates for periodIndex. It writes to the bound
     * fields, so it can only run after onCreate has bound them.
     */
    public void updateDateRange() {
        // Every period change resets the time window to the full day and drops any times picked
        // earlier.
        startTimeField.setText("00:00");
        endTimeField.setText("23:59");

        startTime = "00:00";
        endTime = "23:59";

        DateFormat myDateFormatRU       = new SimpleDateFormat("dd.MM.yyyy", Locale.UK);
        DateFormat myDateFormatUS       = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);

        DateFormat myDateFormatFirstRU  = new SimpleDateFormat("01.MM.yyyy", Locale.UK);
        DateFormat myDateFormatFirstUS  = new SimpleDateFormat("yyyy-MM-01", Locale.UK);

        // The calendar starts at now and each case moves it from today. add() rolls across month
        // and year ends, so -1 on the 1st gives the last day of the previous month.
        Calendar calendar = Calendar.getInstance();

        switch (periodIndex) {
            case 0:
                // Case 0 covers today only, with both ends set to today.
                startDateField.setText(AppHelper.getTodayDate("RU"));
                endDateField.setText(AppHelper.getTodayDate("RU"));

                startDate = AppHelper.getTodayDate("US");
                endDate = AppHelper.getTodayDate("US");

                break;

            case 1:
                // Case 1 covers yesterday only, with both ends on the same shifted day.
                calendar.add(Calendar.DAY_OF_MONTH, -1);

                startDateField.setText(myDateFormatRU.format(calendar.getTime()));
                endDateField.setText(myDateFormatRU.format(calendar.getTime()));

                startDate = myDateFormatUS.format(calendar.getTime());
                endDate = myDateFormatUS.format(calendar.getTime());

                break;

            case 2:
                // Today and the two days before it, three days in all. If today is the 10th, the
                // range is the 8th to the 10th.
                calendar.add(Calendar.DAY_OF_MONTH, -2);

                startDateField.setText(myDateFormatRU.format(calendar.getTime()));
                endDateField.setText(AppHelper.getTodayDate("RU"));

                startDate = myDateFormatUS.format(calendar.getTime());
                endDate = AppHelper.getTodayDate("US");

                break;

            case 3:
                // Seven days counting today. If today is the 10th, -6 gives the 4th.
                calendar.add(Calendar.DAY_OF_MONTH, -6);

                startDateField.setText(myDateFormatRU.format(calendar.getTime()));
                endDateField.setText(AppHelper.getTodayDate("RU"));

                startDate = myDateFormatUS.format(calendar.getTime());
                endDate = AppHelper.getTodayDate("US");

                break;

            case 4:
                // Monday of the current week, whatever day the locale starts its weeks on.
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                // Because Monday opens the week, a Sunday resolves to the Monday six days earlier,
                // not to the next day.
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

                startDateField.setText(myDateFormatRU.format(calendar.getTime()));
                endDateField.setText(AppHelper.getTodayDate("RU"));

                startDate = myDateFormatUS.format(calendar.getTime());
                endDate = AppHelper.getTodayDate("US");

                break;

            case 5:
                // Calendar day 2 is Monday. Stepping back one day gives the Sunday before it,
                // which is the range end. For example, if this week's Monday is the 10th, the end
                // is the 9th. Weeks are taken to start on Monday, whatever the locale.
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                calendar.set(Calendar.DAY_OF_WEEK, 2);
                calendar.add(Calendar.DAY_OF_MONTH, -1);

                endDateField.setText(myDateFormatRU.format(calendar.getTime()));
                endDate = myDateFormatUS.format(calendar.getTime());

                // Six days before that Sunday is its Monday, so the range is the whole previous
                // Monday-to-Sunday week. With the 9th as the end, the start is the 3rd.
                calendar.add(Calendar.DAY_OF_MONTH, -6);

                startDateField.setText(myDateFormatRU.format(calendar.getTime()));
                startDate = myDateFormatUS.format(calendar.getTime());

                break;

            case 6:
                // Thirty days counting today. If today is the 30th, -29 gives the 1st.
                calendar.add(Calendar.DAY_OF_MONTH, -29);

                startDateField.setText(myDateFormatRU.format(calendar.getTime()));
                startDate = myDateFormatUS.format(calendar.getTime());

                endDateField.setText(AppHelper.getTodayDate("RU"));
                endDate = AppHelper.getTodayDate("US");

                break;

            case 7:
                // Month to date, from the 1st of the current month through today.
                calendar.set(Calendar.DAY_OF_MONTH, 1);

                startDateField.setText(myDateFormatRU.format(calendar.getTime()));
                startDate = myDateFormatUS.format(calendar.getTime());

                endDateField.setText(AppHelper.getTodayDate("RU"));
                endDate = AppHelper.getTodayDate("US");

                break;

            case 8:
                // Covers the whole previous month. The month is stepped back before the day is
                // set: from 31 March, add(MONTH, -1) clamps to the last day of February, and
                // setting day 1 then gives 1 February.
                calendar.add(Calendar.MONTH, -1);
                calendar.set(Calendar.DAY_OF_MONTH, 1);

                startDateField.setText(myDateFormatRU.format(calendar.getTime()));
                startDate = myDateFormatUS.format(calendar.getTime());

                // getActualMaximum gives the month's real length, such as 28 or 29 for February or
                // 30 for April, so the end is the last day of that month.
                int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                calendar.set(Calendar.DAY_OF_MONTH, maxDay);

                endDateField.setText(myDateFormatRU.format(calendar.getTime()));
                endDate = myDateFormatUS.format(calendar.getTime());

                break;
        }

        Log.d("NEW DATE", "Interval " + Integer.toString(periodIndex) + ": "
                + startDate + ", " + endDate);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppHelper.applyLocale(this);
    }


    /**
     * The steps run in order: calendars and default dates first, then view binding, initial text,
     * focus settings and adapters, and the listeners last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_reports_search);

        // The up arrow enabled here arrives as android.R.id.home in onOptionsItemSelected, which
        // finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Init global app class
        appGlobals = (globals) getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Init database Helper
        databaseHelper = new DatabaseHelper(ReportsSearchActivity.this);

        // Initialize calendars
        startCalendar = Calendar.getInstance();
        // The calendars start at the current moment; the pickers set their date and time.
        endCalendar = Calendar.getInstance();

        // Set default dates
        setDefaultDates();

        // Bind elements
        intervalSpinner = findViewById(R.id.rpt_search_spinner_interval);
        pstatesSpinner  = findViewById(R.id.rpt_search_spinner_pstates);
        servicesSpinner = findViewById(R.id.rpt_search_spinner_services);
        startDateField  = findViewById(R.id.rpt_search_date1);
        endDateField    = findViewById(R.id.rpt_search_date2);
        startTimeField  = findViewById(R.id.rpt_search_time1);
        endTimeField    = findViewById(R.id.rpt_search_time2);
        accountField    = findViewById(R.id.rpt_search_account);
        searchButton    = findViewById(R.id.btnRptSearch);

        // Field text
        startDateField.setText(AppHelper.getTodayDate("RU"));
        // Shown dates start as today in AppHelper's RU form. This is the display counterpart of
        // the US strings that setDefaultDates set.
        endDateField.setText(AppHelper.getTodayDate("RU"));

        startTimeField.setText(startTime);
        endTimeField.setText(endTime);

        // Turning off both focus flags means a tap fires the click listeners set below instead of
        // opening the keyboard.
        startDateField.setFocusable(false);
        startDateField.setFocusableInTouchMode(false);
        endDateField.setFocusable(false);
        endDateField.setFocusableInTouchMode(false);
        startTimeField.setFocusable(false);
        startTimeField.setFocusableInTouchMode(false);
        endTimeField.setFocusable(false);
        endTimeField.setFocusableInTouchMode(false);


        /* Spinners content */
        // Service interval
        ArrayAdapter<CharSequence> intervalAdapter =  ArrayAdapter.createFromResource(this,
                R.array.time_itervals_array, android.R.layout.simple_spinner_item);
        // Period entries come from time_itervals_array in array order, so spinner positions follow
        // that array.
        intervalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        intervalSpinner.setAdapter(intervalAdapter);

        // Payment State
        ArrayAdapter<CharSequence> pstatesAdapter =  ArrayAdapter.createFromResource(this,
                R.array.pstates_array, android.R.layout.simple_spinner_item);
        // Payment states come from pstates_array. setPstate maps up to nine positions, 0 to 8.
        pstatesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        pstatesSpinner.setAdapter(pstatesAdapter);


        // Each listener receives this activity so it can call back into it. They are attached only
        // after every field and adapter exists.
        startDateField.setOnClickListener(new SearchStartDateClickListener(this));
        endDateField.setOnClickListener(new SearchEndDateClickListener(this));
        startTimeField.setOnClickListener(new SearchStartTimeClickListener(this));
        endTimeField.setOnClickListener(new SearchEndTimeClickListener(this));
        intervalSpinner.setOnItemSelectedListener(new SearchPeriodSelectListener(this));
        pstatesSpinner.setOnItemSelectedListener(new SearchPstateSelectListener(this));
        searchButton.setOnClickListener(new SearchDetailsOpenListener(this));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated main menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // The up arrow closes this form and returns to the activity beneath it on the back
            // stack.
            case android.R.id.home:
                finish();
                return true;

            case R.id.action_settings:
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs when the stopped activity comes back to the foreground. The PIN screen opens only if
     * both the global flag and the prefs_switch_pincode preference are true, and a preference that
     * was never set counts as false.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("APP", "Application restarted");

        // If we need PIN validation, start PIN activity
        if (appGlobals.getNotifyEnabled()) {
            if (prefs.getBoolean("prefs_switch_pincode", false)) {
                startActivity(new Intent(getApplicationContext(), PINActivity.class));
            }
        }
    }
}
