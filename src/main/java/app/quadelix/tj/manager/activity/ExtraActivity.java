package app.quadelix.tj.manager.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.activity.agents.CommissionActivity;
import app.quadelix.tj.manager.adapter.ExtraAdapter;
import app.quadelix.tj.manager.model.ExtraItem;
import app.quadelix.tj.manager.util.globals;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens the main screen has no entry for; a tap opens the entry's screen.
 */
public class ExtraActivity extends AppCompatActivity {

    globals appGlobals;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra);
        appGlobals = (globals) getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        List<ExtraItem> items = new ArrayList<>();
        items.add(new ExtraItem(this, getString(R.string.extra_commission_rates), "commission",
                new Intent(getApplicationContext(), CommissionActivity.class)));
        ListView listView = findViewById(R.id.listviewExtra);
        listView.setAdapter(new ExtraAdapter(this, items));
        listView.setOnItemClickListener(new ExtraItemClickListener(this));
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
