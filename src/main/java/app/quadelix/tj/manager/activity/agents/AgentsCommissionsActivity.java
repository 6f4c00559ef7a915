package app.quadelix.tj.manager.activity.agents;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.activity.PINActivity;
import app.quadelix.tj.manager.activity.SettingsActivity;
import app.quadelix.tj.manager.model.option.Preset;
import app.quadelix.tj.manager.model.option.Selection;
import app.quadelix.tj.manager.util.globals;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Picks the month and year whose commissions the list shows; this month and this year at first,
 * with the last five years to choose from.
 */
public class AgentsCommissionsActivity extends AppCompatActivity {

    globals appGlobals;
    SharedPreferences prefs;
    int month;
    int year;
    ArrayAdapter<Selection> monthAdapter;
    ArrayAdapter<Preset> yearAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agents_commissions);
        appGlobals = (globals) getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Calendar calendar = Calendar.getInstance();
        month = calendar.get(Calendar.MONTH) + 1;
        year = calendar.get(Calendar.YEAR);

        List<Selection> months = new ArrayList<>();
        String[] names = getResources().getStringArray(R.array.months_array);
        for (int i = 0; i < names.length; i++) {
            months.add(new Selection(i + 1, names[i]));
        }
        List<Preset> years = new ArrayList<>();
        for (int y = year; y > year - 5; y--) {
            years.add(new Preset(y, Integer.toString(y)));
        }
        monthAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, months);
        yearAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, years);

        Spinner monthSpinner = findViewById(R.id.spinnerMonth);
        monthSpinner.setAdapter(monthAdapter);
        monthSpinner.setSelection(month - 1);
        monthSpinner.setOnItemSelectedListener(new MonthSelectedListener(this));
        Spinner yearSpinner = findViewById(R.id.spinnerYear);
        yearSpinner.setAdapter(yearAdapter);
        yearSpinner.setOnItemSelectedListener(new YearSelectedListener(this));
        findViewById(R.id.btnCommissionsSearch).setOnClickListener(new CommissionsSearchClickListener(this));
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
