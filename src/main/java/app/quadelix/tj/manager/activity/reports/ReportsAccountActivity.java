/*
 * Builds the filter form for an account report: a start and end date and time, a preset interval
 * spinner, and payment type, bank, user and agent spinners. Each spinner list is read from a local
 * SQLite table and starts with an id-0 entry meaning all. The range is kept twice: as dd.MM.yyyy
 * text in the fields, and as yyyy-MM-dd strings plus HH:mm times. setDefaultDates seeds today,
 * setDate and setTime change one end, and updateDateRange overwrites both ends for a preset.
 * Clicks, picks and the search button go to listener classes built with this activity.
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
import app.quadelix.tj.manager.model.option.Candidate;
import app.quadelix.tj.manager.model.option.Choice;
import app.quadelix.tj.manager.model.option.Option;
import app.quadelix.tj.manager.model.option.Pick;
import app.quadelix.tj.manager.util.AppHelper;
import app.quadelix.tj.manager.util.DatabaseHelper;
import app.quadelix.tj.manager.util.globals;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@SuppressWarnings({"deprecation", "WeakerAccess", "CanBeFinal"})
public class ReportsAccountActivity extends AppCompatActivity{

    globals appGlobals;
    SharedPreferences prefs;
    DatabaseHelper dbHelper;

    Spinner intervalSpinner, bankSpinner, paymentTypeSpinner, userSpinner, agentSpinner;
    ArrayAdapter paymentTypeAdapter, bankAdapter, userAdapter, agentAdapter;
    EditText startDateField, endDateField, startTimeField, endTimeField;
    
    Button searchButton;
    
    // setDate and setTime use only their identity to tell the start from the end; any other
    // calendar counts as the end.
    Calendar startCalendar, endCalendar;
    // Month values are 1-based, as set by setDefaultDates, unlike Calendar.MONTH.
    int startDay, startMonth, startYear, startHour, startMinute;
    int endDay, endMonth, endYear, endHour, endMinute;
    // Whole-day bounds; updateDateRange resets both to these on every preset.
    String startTime = "00:00", endTime = "23:59";
    // yyyy-MM-dd forms of the range, kept beside the dd.MM.yyyy text shown in the date fields.
    String startDateUs, endDateUs;
    // periodIndex selects the case in updateDateRange; setDefaultDates resets it to 0.
    int bankId, paymentType, userId, agentId, periodIndex;

    // Created at field initialisation, before onCreate runs, each holding this activity.
    DatePickerDialog.OnDateSetListener startDateListener = new AccountStartDateSetListener(this);
    DatePickerDialog.OnDateSetListener endDateListener = new AccountEndDateSetListener(this);
    TimePickerDialog.OnTimeSetListener startTimeListener = new AccountStartTimeSetListener(this);
    TimePickerDialog.OnTimeSetListener endTimeListener = new AccountEndTimeSetListener(this);
    
    // Redraws the field passed in and rebuilds the US date of that end from its calendar, which
    // must already hold the picked date. Locale.UK keeps ASCII digits whatever the device locale is.
    void setDate(EditText text, Calendar cal) {
        SimpleDateFormat dateRUFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.UK);
        SimpleDateFormat dateUSFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        text.setText(dateRUFormat.format(cal.getTime()));
        
        // This is an identity comparison, not equals: a copy of startCalendar with the same date
        // would update endDateUs.
        if (cal == startCalendar) startDateUs = dateUSFormat.format(cal.getTime());
        else endDateUs = dateUSFormat.format(cal.getTime());
        Log.d("DATE_US", startDateUs+", "+endDateUs);
    }

    // As with setDate, only the time string of the end that changed is rebuilt.
    final void setTime(EditText text, Calendar cal) {
        DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.UK);
        text.setText(timeFormat.format(cal.getTime()));
        if (cal == startCalendar) startTime = timeFormat.format(cal.getTime());
        else endTime = timeFormat.format(cal.getTime());
        Log.d("TIME STR", startTime+", "+endTime);
    }
    
    // Returns an all-banks Option with id 0 followed by each banks row, and the locale suffix
    // selects the name column. If opening the database or running the query throws, the error is
    // logged before the all entry is added, so the spinner list comes back empty.
    private List getBanks(){
        List<Option> listBanks = new ArrayList<>();
        String langSuffix = AppHelper.getLocaleSuffix(getApplicationContext());
        
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String sqlQuery = "SELECT bankid, bankname" + langSuffix
                    + " FROM banks";
            Cursor rs = db.rawQuery(sqlQuery, null);

            // Added after rawQuery succeeds, so it sits first in the list whenever the query runs.
            listBanks.add(new Option(0, getString(R.string.combo_banks_all)));
            
            // With no banks rows, only the all entry remains and a log line notes zero rows.
            if (rs.moveToFirst()) {
                do {
                    listBanks.add(new Option(rs.getInt(0), rs.getString(1)));
                } while (rs.moveToNext());
            } else {
                Log.d("SQLITE", "0 rows found");
            }
            rs.close();
            // The database handle is closed after each lookup; the next lookup asks dbHelper for
            // it again.
            db.close();
        } catch (Exception e) {
            Log.e("SQLITE", e.toString());
        }
        
        return listBanks;
    }
    
    // Same pattern as getBanks, with Pick entries from ptypes; type 13 is filtered out in the
    // query, so it never appears in the spinner.
    private List getPaymentTypes(){
        List<Pick> listPayTypes = new ArrayList<>();
        String langSuffix = AppHelper.getLocaleSuffix(getApplicationContext());
        
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String sqlQuery = "SELECT ptype, pname" + langSuffix
                    + " FROM ptypes"
                    + " WHERE ptype NOT IN (13)"
                    + "";
            Cursor rs = db.rawQuery(sqlQuery, null);

            listPayTypes.add(new Pick(0, getString(R.string.combo_ptypes_all)));
            
            if (rs.moveToFirst()) {
                do {
                    listPayTypes.add(new Pick(rs.getInt(0), rs.getString(1)));
                } while (rs.moveToNext());
            } else {
                Log.d("SQLITE", "0 rows found");
            }
            rs.close();
            db.close();
        } catch (Exception e) {
            Log.e("SQLITE", e.toString());
        }
        
        return listPayTypes;
    }
    
    // Same pattern, with Candidate entries from users; there is no locale suffix here, so one name
    // column serves every language.
    private List getUsers(){
        List<Candidate> listUsers = new ArrayList<>();
        
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String sqlQuery = "SELECT userid, name"
                    + " FROM users"
                    + "";
            Cursor rs = db.rawQuery(sqlQuery, null);

            listUsers.add(new Candidate(0, getString(R.string.combo_users_all)));
            
            if (rs.moveToFirst()) {
                do {
                    listUsers.add(new Candidate(rs.getInt(0), rs.getString(1)));
                } while (rs.moveToNext());
            } else {
                Log.d("SQLITE", "0 rows found");
            }
            rs.close();
            db.close();
        } catch (Exception e) {
            Log.e("SQLITE", e.toString());
        }
        
        return listUsers;
    }
    
    // Same pattern, with Choice entries from agents; its id-0 entry uses the merchants string.
    private List getAgents(){
        List<Choice> listAgents = new ArrayList<>();
        
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String sqlQuery = "SELECT agentid, agentname"
                    + " FROM agents"
                    + "";
            Cursor rs = db.rawQuery(sqlQuery, null);

            listAgents.add(new Choice(0, getString(R.string.combo_merchants_all)));
            
            if (rs.moveToFirst()) {
                do {
                    listAgents.add(new Choice(rs.getInt(0), rs.getString(1)));
                } while (rs.moveToNext());
            } else {
                Log.d("SQLITE", "0 rows found");
            }
            rs.close();
            db.close();
        } catch (Exception e) {
            Log.e("SQLITE", e.toString());
        }
        
        return listAgents;
    }    
    
    // Seeds the start and end day, month and year with today's date and the times 00:00 and 23:59,
    // and sets both US dates to today's value. It only sets fields and touches neither the
    // calendars nor the views.
    public void setDefaultDates(){
        Calendar cal = Calendar.getInstance();
        
        startDay = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is 0-based, so March gives 2 and startMonth 3.
        startMonth = cal.get(Calendar.MONTH) + 1;
        startYear = cal.get(Calendar.YEAR);
        
        startHour = 0;
        startMinute = 0;
        
        endDay = startDay;
        endMonth = startMonth;
        endYear = startYear;     
        
        endHour = 23;
        endMinute = 59;
        
        periodIndex = 0;
        
        startDateUs = AppHelper.getTodayDate("US");
        endDateUs = AppHelper.getTodayDate("US");
        
        Log.d("SET DEFAULT DATE: ", startDateUs+", "+endDateUs);
        Log.d("SET DEFAULT DATE: ", Integer.toString(startDay) + ", " + Integer.toString(startMonth) + ", " + Integer.toString(startYear));        
    }
    
    // Applies the preset in periodIndex. Both time fields go back to the whole day, then one case
    // sets both date fields and both US strings. An index outside 0 to 8 matches no case, so only
    // the times change. Day arithmetic runs on a calendar set to now, so month and year boundaries
    // roll over.
    public void updateDateRange(){
        startTimeField.setText("00:00");
        endTimeField.setText("23:59");
        
        startTime = "00:00";
        endTime = "23:59";

        // Both formats use Locale.UK so digits stay ASCII; the start-named formats are reused for
        // end dates below.
        DateFormat startDateDisplayFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.UK);
        DateFormat startDateUsFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        Calendar c = Calendar.getInstance();
        
        // The case comments name the presets in Russian: today, yesterday, day before yesterday,
        // week, this week, last week, month, this month, last month.
        switch(periodIndex){
            case 0: // Сегодня
                startDateField.setText(AppHelper.getTodayDate("RU"));
                endDateField.setText(AppHelper.getTodayDate("RU"));
                startDateUs = AppHelper.getTodayDate("US");
                endDateUs = AppHelper.getTodayDate("US");
                break;
            case 1: // Вчера
                // One day back for both ends, e.g. 1 March gives the last day of February.
                c.add(Calendar.DATE, -1);
                startDateField.setText(startDateDisplayFormat.format(c.getTime()));
                endDateField.setText(startDateDisplayFormat.format(c.getTime()));
                startDateUs = startDateUsFormat.format(c.getTime());
                endDateUs = startDateUsFormat.format(c.getTime());
                break;
            case 2: // Позавчера
                // Start two days back and end today, a three-day range: e.g. the 12th gives the
                // 10th to the 12th.
                c.add(Calendar.DATE, -2);
                endDateField.setText(AppHelper.getTodayDate("RU"));
                startDateField.setText(startDateDisplayFormat.format(c.getTime()));
                endDateUs = AppHelper.getTodayDate("US");
                startDateUs = startDateUsFormat.format(c.getTime());
                break;
            case 3: // Неделя
                // Seven days including today: Wed 10th minus 6 gives Thu 4th to Wed 10th.
                c.add(Calendar.DATE, -6);
                endDateField.setText(AppHelper.getTodayDate("RU"));
                startDateField.setText(startDateDisplayFormat.format(c.getTime()));
                endDateUs = AppHelper.getTodayDate("US");
                startDateUs = startDateUsFormat.format(c.getTime());
                break;
            case 4: // Эта неделя
                // Monday of the current week, whatever day the locale starts its weeks on.
                c.setFirstDayOfWeek(Calendar.MONDAY);
                c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                endDateField.setText(AppHelper.getTodayDate("RU"));
                startDateField.setText(startDateDisplayFormat.format(c.getTime()));
                endDateUs = AppHelper.getTodayDate("US");
                startDateUs = startDateUsFormat.format(c.getTime());
                break;
            case 5: // Прошлая неделя
                // Monday of the current week, minus 1, gives last Sunday as the end date. Six more
                // days back gives the Monday before it as the start. Weeks are taken to start on
                // Monday, so Wed 10th gives Mon 1st to Sun 7th in any locale.
                c.setFirstDayOfWeek(Calendar.MONDAY);
                c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                c.add(Calendar.DATE, -1);                
                endDateField.setText(startDateDisplayFormat.format(c.getTime()));
                endDateUs = startDateUsFormat.format(c.getTime());                
                c.add(Calendar.DATE, -6);
                startDateField.setText(startDateDisplayFormat.format(c.getTime()));                
                startDateUs = startDateUsFormat.format(c.getTime());
                break;
            case 6: // Месяц
                // Thirty days including today: 30 March minus 29 gives 1 March to 30 March.
                c.add(Calendar.DATE, -29);
                endDateField.setText(AppHelper.getTodayDate("RU"));
                startDateField.setText(startDateDisplayFormat.format(c.getTime()));
                endDateUs = AppHelper.getTodayDate("US");
                startDateUs = startDateUsFormat.format(c.getTime());
                break;                
            case 7: // Этот месяц
                // Runs from the 1st of the current month to today.
                c.set(Calendar.DAY_OF_MONTH, 1);
                startDateField.setText(startDateDisplayFormat.format(c.getTime()));
                startDateUs = startDateUsFormat.format(c.getTime());
                endDateField.setText(AppHelper.getTodayDate("RU"));
                endDateUs = AppHelper.getTodayDate("US");
                break;                
            case 8: // Прошлый месяц
                // The month moves first, then the day. From 31 March, adding -1 month clamps to
                // the end of February, and setting day 1 gives 1 February as the start.
                c.add(Calendar.MONTH, -1);
                c.set(Calendar.DAY_OF_MONTH, 1);
                startDateField.setText(startDateDisplayFormat.format(c.getTime()));
                startDateUs = startDateUsFormat.format(c.getTime());                
                // The actual maximum of that month makes the end 28 or 29 February in the example,
                // or the 30th or 31st in other months.
                c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
                endDateField.setText(startDateDisplayFormat.format(c.getTime()));
                endDateUs = startDateUsFormat.format(c.getTime());
                break;
        }    
        
        Log.d("NEW DATE", "Interval "+Integer.toString(periodIndex)+": "+startDateUs+", "+endDateUs);
    }    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports_account);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appGlobals = ((globals) getApplicationContext());
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        dbHelper = new DatabaseHelper(this);
        
        // Both calendars start at the current moment; setDefaultDates leaves them untouched, so
        // they keep that value until changed elsewhere.
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        setDefaultDates();
        
        intervalSpinner = findViewById(R.id.rpt_account_spinner_interval);
        bankSpinner = findViewById(R.id.spinnerBanksRptAcc);
        paymentTypeSpinner = findViewById(R.id.spinnerPTypesRptAcc);
        userSpinner = findViewById(R.id.spinnerUsersRptAcc);
        agentSpinner = findViewById(R.id.spinnerAgentsRptAcc);
        
        startDateField = findViewById(R.id.rpt_account_date1);
        endDateField = findViewById(R.id.rpt_account_date2);
        startTimeField = findViewById(R.id.rpt_account_time1);
        endTimeField = findViewById(R.id.rpt_account_time2);
        
        searchButton = findViewById(R.id.btnRptAccountSearch);
        
        // The fields show today's date directly, in step with the US strings setDefaultDates just
        // wrote.
        startDateField.setText(AppHelper.getTodayDate("RU"));
        endDateField.setText(AppHelper.getTodayDate("RU"));
        // The time fields show the 00:00 and 23:59 defaults held in startTime and endTime.
        startTimeField.setText(startTime);
        endTimeField.setText(endTime);
        
        // Not focusable in either mode, so the fields take no typing and a tap reaches the click
        // listeners set below instead of the keyboard.
        startDateField.setFocusable(false);
        startDateField.setFocusableInTouchMode(false);
        endDateField.setFocusable(false);
        endDateField.setFocusableInTouchMode(false);
        startTimeField.setFocusable(false);
        startTimeField.setFocusableInTouchMode(false);
        endTimeField.setFocusable(false);
        endTimeField.setFocusableInTouchMode(false);
        
        ArrayAdapter<CharSequence> intervalAdapter = ArrayAdapter.createFromResource(this, R.array.time_itervals_array, android.R.layout.simple_spinner_item);
        intervalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        intervalSpinner.setAdapter(intervalAdapter);

        // The click listeners for the four fields and the select listener for the interval spinner
        // each get this activity.
        startDateField.setOnClickListener(new AccountStartDateClickListener(this));
        endDateField.setOnClickListener(new AccountEndDateClickListener(this));        
        startTimeField.setOnClickListener(new AccountStartTimeClickListener(this));
        endTimeField.setOnClickListener(new AccountEndTimeClickListener(this));        
        intervalSpinner.setOnItemSelectedListener(new AccountPeriodSelectListener(this));
        
        // Each lookup spinner is filled once here from the database and uses the application
        // context for its adapter; position 0 is the id-0 all entry.
        paymentTypeAdapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, getPaymentTypes());
        paymentTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paymentTypeSpinner.setAdapter(paymentTypeAdapter);
        paymentTypeSpinner.setOnItemSelectedListener(new AccountPaymentTypeSelectListener(this));
        
        // Banks load after payment types, and each lookup opens and closes the database on its
        // own.
        bankAdapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, getBanks());
        bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bankSpinner.setAdapter(bankAdapter);
        bankSpinner.setOnItemSelectedListener(new AccountBankSelectListener(this));
        
        userAdapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, getUsers());
        userAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        userSpinner.setAdapter(userAdapter);
        userSpinner.setOnItemSelectedListener(new AccountUserSelectListener(this));  
        
        agentAdapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, getAgents());
        agentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        agentSpinner.setAdapter(agentAdapter);
        agentSpinner.setOnItemSelectedListener(new AccountAgentSelectListener(this)); 
        
        searchButton.setOnClickListener(new AccountDetailsOpenListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            // Home finishes without setting a result; settings opens SettingsActivity over this
            // form, which keeps its entries.
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_settings:
                Intent settingsIntent = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(settingsIntent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }        
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("APP", "Application restarted");
        // The PIN screen opens only when the global notify flag and the PIN switch, off by
        // default, are both on.
        if(appGlobals.getNotifyEnabled()){
            boolean pinEnabled = prefs.getBoolean("prefs_switch_pincode", false);
            if(pinEnabled){
                Intent toPIN = new Intent(getApplicationContext(), PINActivity.class);
                startActivity(toPIN);
            }            
        }
    }    
}
