/*
 * Builds a turnover report form with the same date and time range handling as the search form:
 * read-only date and time fields, a preset period spinner, and a second spinner that picks one of
 * two turnover types. Listener objects built with a reference to this activity call setDateField,
 * setTimeField, setPaymentType and updateDateRange to turn picks into shown text and query
 * strings. Dates are shown as dd.MM.yyyy and stored as yyyy-MM-dd in startDate and endDate, and
 * times are stored as HH:mm. onCreate seeds today's full-day range before it binds views, and it
 * attaches listeners only after every field and adapter is in place.
 */
package app.quadelix.tj.manager.activity.reports;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
 * Turnover report form. It has the same date and time range handling as the search form, plus a
 * turnover type, and opens ReportsTurnoverDetailsActivity with them.
 */
public class ReportsTurnoverActivity extends AppCompatActivity {

    // Global class utilites
    globals appGlobals;
    /**
     * Default shared preferences. onRestart reads prefs_switch_pincode from them.
     */
    SharedPreferences prefs;
    DatabaseHelper databaseHelper;

    // Search form elements
    Spinner intervalSpinner;
    /**
     * Filled from pstates_turnover_array. setPaymentType handles its positions 0 and 1.
     */
    Spinner pstatesSpinner;
    Spinner servicesSpinner;
    /**
     * Made non-focusable in onCreate, so these fields change through taps and updateDateRange
     * rather than by typing.
     */
    EditText startDateField;
    EditText endDateField;
    EditText startTimeField;
    EditText endTimeField;
    Button searchButton;


    /**
     * Today's day, month and year, set by setDefaultDates. The month counts from 1.
     */
    int currentDay;
    int currentMonth;
    int currentYear;

    /**
     * Seeded by setDefaultDates to today at 00:00.
     */
    int startHour;
    int startMinute;
    int startDay;
    int startMonth;
    int startYear;

    /**
     * HH:mm query times. They are also the first text of the time fields and the values
     * updateDateRange resets to.
     */
    String startTime = "00:00";
    String endTime   = "23:59";

    /**
     * Seeded by setDefaultDates to today at 23:59.
     */
    int endHour;
    int endMinute;
    int endDay, endMonth, endYear;

    /**
     * updateDateRange switches on this value. Values outside 0 to 8 only reset the times.
     */
    int periodIndex;
    /**
     * Set to 1 or 2 by setPaymentType. Until it is first called, the field holds Java's default of
     * 0.
     */
    int turnoverType;

    /**
     * yyyy-MM-dd query dates that track the dd.MM.yyyy text in the date fields.
     */
    String startDate;
    String endDate;

    /**
     * The two ends of the range. Because the match is by reference to startCalendar, any other
     * calendar updates the end values.
     */
    Calendar startCalendar;
    Calendar endCalendar;

    /**
     * Shows the picked calendar's date as dd.MM.yyyy and rebuilds that end's query date as
     * yyyy-MM-dd.
     */
    void setDateField(final EditText textEdit, final Calendar calendar) {
        // Locale.UK keeps the digits and layout fixed whatever the device language is.
        final SimpleDateFormat myDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.UK);
        SimpleDateFormat myDateFormatUS = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        textEdit.setText(myDateFormat.format(calendar.getTime()));

        if (calendar == startCalendar) startDate = myDateFormatUS.format(calendar.getTime());
        else endDate = myDateFormatUS.format(calendar.getTime());

        Log.d("DATE_US", startDate + ", " + endDate);
    }

    /**
     * Shows the picked time as HH:mm in 24-hour form and rebuilds that end's query time.
     */
    final void setTimeField(final EditText textEdit, final Calendar calendar) {
        // HH gives hours 0 to 23, so a 9:05 pm pick becomes 21:05 both on screen and in the query.
        final SimpleDateFormat myDateFormat = new SimpleDateFormat("HH:mm", Locale.UK);
        textEdit.setText(myDateFormat.format(calendar.getTime()));

        if (calendar == startCalendar) startTime = myDateFormat.format(calendar.getTime());
        else endTime = myDateFormat.format(calendar.getTime());

        Log.d("TIME STR", startTime + ", " + endTime);
    }

    /**
     * These picker callbacks are created when the activity object is constructed, before onCreate
     * binds any view, each with a reference to this activity.
     */
    DatePickerDialog.OnDateSetListener startDateListener = new ReportsTurnoverFromDateSetListener(this);
    DatePickerDialog.OnDateSetListener endDateListener = new ReportsTurnoverToDateSetListener(this);
    TimePickerDialog.OnTimeSetListener startTimeListener = new ReportsTurnoverFromTimeListener(this);
    TimePickerDialog.OnTimeSetListener endTimeListener = new ReportsTurnoverToTimeListener(this);

    /**
     * Maps spinner position 0 to type 1 and position 1 to type 2. Any other position leaves
     * turnoverType unchanged.
     */
    public void setPaymentType(final int position) {
        switch (position) {
            case 0:
                turnoverType = 1;
                break;
            case 1:
                turnoverType = 2;
                break;
        }
    }


    /**
     * Seeds today from 00:00 to 23:59 and sets the period to 0 without touching views, which lets
     * onCreate call it before binding them.
     */
    public void setDefaultDates() {
        Calendar calendar = Calendar.getInstance();

        currentDay      = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so +1 makes January 1.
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

        startDate   = AppHelper.getTodayDate("US");
        endDate     = AppHelper.getTodayDate("US");

        Log.d("SET DEFAULT DATE: ", startDate + ", " + endDate);
        Log.d("SET DEFAULT DATE: ", Integer.toString(currentDay) + ", "
                + Integer.toString(currentMonth) + ", " + Integer.toString(currentYear));
    }


    /**
     * Sets both date fields and query dates for periodIndex and resets the times to the full day.
     * It writes to the fields, so they must already be bound by onCreate.
     */
    public void updateDateRange() {
        startTimeField.setText("00:00");
        endTimeField.setText("23:59");

        startTime = "00:00";
        endTime = "23:59";

        DateFormat myDateFormatRU       = new SimpleDateFormat("dd.MM.yyyy", Locale.UK);
        DateFormat myDateFormatUS       = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);

        DateFormat myDateFormatFirstRU  = new SimpleDateFormat("01.MM.yyyy", Locale.UK);
        DateFormat myDateFormatFirstUS  = new SimpleDateFormat("yyyy-MM-01", Locale.UK);

        // The calendar starts at now. add() rolls across month and year ends, so -1 on the 1st
        // lands on the last day of the previous month.
        Calendar calendar = Calendar.getInstance();

        switch (periodIndex) {
            case 0:
                startDateField.setText(AppHelper.getTodayDate("RU"));
                endDateField.setText(AppHelper.getTodayDate("RU"));

                startDate = AppHelper.getTodayDate("US");
                endDate = AppHelper.getTodayDate("US");

                break;

            case 1:
                // Case 1 covers yesterday alone, with both ends on the same day.
                calendar.add(Calendar.DAY_OF_MONTH, -1);

                startDateField.setText(myDateFormatRU.format(calendar.getTime()));
                endDateField.setText(myDateFormatRU.format(calendar.getTime()));

                startDate = myDateFormatUS.format(calendar.getTime());
                endDate = myDateFormatUS.format(calendar.getTime());

                break;

            case 2:
                // Three days counting today. If today is the 10th, the start is the 8th.
                calendar.add(Calendar.DAY_OF_MONTH, -2);

                startDateField.setText(myDateFormatRU.format(calendar.getTime()));
                endDateField.setText(AppHelper.getTodayDate("RU"));

                startDate = myDateFormatUS.format(calendar.getTime());
                endDate = AppHelper.getTodayDate("US");

                break;

            case 3:
                // Seven days counting today. If today is the 10th, the start is the 4th.
                calendar.add(Calendar.DAY_OF_MONTH, -6);

                startDateField.setText(myDateFormatRU.format(calendar.getTime()));
                endDateField.setText(AppHelper.getTodayDate("RU"));

                startDate = myDateFormatUS.format(calendar.getTime());
                endDate = AppHelper.getTodayDate("US");

                break;

            case 4:
                // Monday of the current week, whatever day the locale starts its weeks on.
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                // Since Monday opens the week, a Sunday resolves to the Monday six days earlier.
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

                startDateField.setText(myDateFormatRU.format(calendar.getTime()));
                endDateField.setText(AppHelper.getTodayDate("RU"));

                startDate = myDateFormatUS.format(calendar.getTime());
                endDate = AppHelper.getTodayDate("US");

                break;

            case 5:
                // Calendar day 2 is Monday. The day before this week's Monday is the range end;
                // weeks are taken to start on Monday, whatever the locale.
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                calendar.set(Calendar.DAY_OF_WEEK, 2);
                calendar.add(Calendar.DAY_OF_MONTH, -1);

                endDateField.setText(myDateFormatRU.format(calendar.getTime()));
                endDate = myDateFormatUS.format(calendar.getTime());

                // Six days before that Sunday is its Monday, which gives last week's full
                // Monday-to-Sunday span. For example, if the end is the 9th, the start is the 3rd.
                calendar.add(Calendar.DAY_OF_MONTH, -6);

                startDateField.setText(myDateFormatRU.format(calendar.getTime()));
                startDate = myDateFormatUS.format(calendar.getTime());

                break;

            case 6:
                // Thirty days counting today. If today is the 30th, the start is the 1st.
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
                // Covers the previous month in full. add(MONTH, -1) clamps a 31st to the last day
                // of the shorter month, and setting day 1 then gives the first day; from 31 March
                // this yields 1 February.
                calendar.add(Calendar.MONTH, -1);
                calendar.set(Calendar.DAY_OF_MONTH, 1);

                startDateField.setText(myDateFormatRU.format(calendar.getTime()));
                startDate = myDateFormatUS.format(calendar.getTime());

                // The month's real length, such as 29 for February in a leap year, so the end
                // falls on that month's last day.
                int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                calendar.set(Calendar.DAY_OF_MONTH, maxDay);

                endDateField.setText(myDateFormatRU.format(calendar.getTime()));
                endDate = myDateFormatUS.format(calendar.getTime());

                break;
        }

        Log.d("NEW DATE", "Interval " + Integer.toString(periodIndex) + ": "
                + startDate + ", " + endDate);
    }


    /**
     * The steps run in order: calendars and defaults first, then views, initial text, focus
     * settings and adapters, and the listeners last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_reports_turnover);

        // The up arrow arrives as android.R.id.home, which onOptionsItemSelected handles with
        // finish().
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Init global app class
        appGlobals = (globals) getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Init database Helper
        databaseHelper = new DatabaseHelper(ReportsTurnoverActivity.this);

        // Initialize calendars
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();

        // Set default dates
        setDefaultDates();

        // Bind elements
        intervalSpinner = findViewById(R.id.rpt_turnover_spinner_interval);
        pstatesSpinner  = findViewById(R.id.rpt_turnover_spinner_pstates);
        servicesSpinner = findViewById(R.id.rpt_turnover_spinner_services);
        startDateField  = findViewById(R.id.rpt_turnover_date1);
        endDateField    = findViewById(R.id.rpt_turnover_date2);
        startTimeField  = findViewById(R.id.rpt_turnover_time1);
        endTimeField    = findViewById(R.id.rpt_turnover_time2);
        searchButton    = findViewById(R.id.btnRptTurnover);

        // Field text
        startDateField.setText(AppHelper.getTodayDate("RU"));
        endDateField.setText(AppHelper.getTodayDate("RU"));

        // The time fields show the starting strings 00:00 and 23:59.
        startTimeField.setText(startTime);
        endTimeField.setText(endTime);

        // With focus turned off, taps reach the click listeners set below instead of bringing up
        // the keyboard.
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
        // Period entries come from the same time_itervals_array that the search form uses.
        intervalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        intervalSpinner.setAdapter(intervalAdapter);

        // Payment State
        ArrayAdapter<CharSequence> pstatesAdapter =  ArrayAdapter.createFromResource(this,
                R.array.pstates_turnover_array, android.R.layout.simple_spinner_item);
        // Turnover types come from pstates_turnover_array, and setPaymentType maps positions 0 and
        // 1.
        pstatesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        pstatesSpinner.setAdapter(pstatesAdapter);


        // Listeners go on last, once every view and adapter exists.
        startDateField.setOnClickListener(new TurnoverStartDateClickListener(this));
        endDateField.setOnClickListener(new ReportsTurnoverToDateClickListener(this));
        startTimeField.setOnClickListener(new ReportsTurnoverFromTimeClickListener(this));
        endTimeField.setOnClickListener(new ReportsTurnoverToTimeClickListener(this));
        intervalSpinner.setOnItemSelectedListener(new ReportsTurnoverPeriodSelectedListener(this));
        pstatesSpinner.setOnItemSelectedListener(new ReportsTurnoverTypeSelectedListener(this));
        searchButton.setOnClickListener(new ReportsTurnoverDetailsClickListener(this));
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

            // The up arrow closes the form and returns to the activity below it on the back stack.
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
     * The PIN screen opens only when the global flag and the prefs_switch_pincode preference are
     * both true. A preference that was never set counts as false.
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
