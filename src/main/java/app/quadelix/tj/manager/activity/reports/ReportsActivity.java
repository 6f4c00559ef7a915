/*
 * Shows the reports menu: four fixed entries, each with a numeric id, a localized title and a key
 * string, listed through ReportsMenuAdapter. Taps are handled by a ReportsMenuItemClickListener
 * built with this activity, and home returns RESULT_CANCELED to the caller. On restart the PIN
 * screen opens when the global notify flag and the PIN preference are both on.
 */
package app.quadelix.tj.manager.activity.reports;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.activity.PINActivity;
import app.quadelix.tj.manager.activity.SettingsActivity;
import app.quadelix.tj.manager.reports.ReportsMenuAdapter;
import app.quadelix.tj.manager.model.ReportMenuItem;
import app.quadelix.tj.manager.util.DatabaseHelper;
import app.quadelix.tj.manager.util.globals;

import java.util.ArrayList;
import java.util.List;

public class ReportsActivity extends AppCompatActivity {

    globals appGlobals;
    SharedPreferences prefs;    
    DatabaseHelper dbHelper;
    
    ListView listView;

    /**
     * Ids start at 2 and run to 5 in display order; the list is built in code, not read from the
     * database.
     */
    private List getMenuItems(){
        List<ReportMenuItem> listItems = new ArrayList<>();
        
        listItems.add(new ReportMenuItem(2, getString(R.string.menu_rpt_payment_search), "search"));
        listItems.add(new ReportMenuItem(3, getString(R.string.menu_rpt_kassa), "kassa"));
        listItems.add(new ReportMenuItem(4, getString(R.string.menu_rpt_turnover), "turnover"));
        listItems.add(new ReportMenuItem(5, getString(R.string.menu_rpt_collection), "collection"));
        
        return listItems;
    }    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
        appGlobals = (globals) getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());        
        dbHelper = new DatabaseHelper(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        listView = findViewById(R.id.listviewReports);
        // Built once in onCreate from getMenuItems.
        ReportsMenuAdapter menuAdapter = new ReportsMenuAdapter(this, getMenuItems());        
        listView.setAdapter(menuAdapter);

        listView.setOnItemClickListener(new ReportsMenuItemClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                // An empty intent with RESULT_CANCELED is set before finish, so the caller sees a
                // cancel from this screen.
                Intent returnIntent = new Intent();
                setResult(RESULT_CANCELED, returnIntent);
                finish();
                return true;
            case R.id.action_settings:
                // Settings opens on top, so this menu is still there on return.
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
        if(appGlobals.getNotifyEnabled()){
            // This is the same PIN rule as on the other report screens: the notify flag must be
            // on, and the PIN switch, off by default, must be on too.
            boolean pinEnabled = prefs.getBoolean("prefs_switch_pincode", false);
            if(pinEnabled){
                Intent toPIN = new Intent(getApplicationContext(), PINActivity.class);
                startActivity(toPIN);
            }            
        }
    }    
}
