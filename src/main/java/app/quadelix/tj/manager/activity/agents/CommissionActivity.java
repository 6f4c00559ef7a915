package app.quadelix.tj.manager.activity.agents;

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
import app.quadelix.tj.manager.adapters.CommissionExpandableAdapter;
import app.quadelix.tj.manager.model.Charge;
import app.quadelix.tj.manager.model.Group;
import app.quadelix.tj.manager.util.AppHelper;
import app.quadelix.tj.manager.util.DatabaseHelper;
import app.quadelix.tj.manager.util.globals;

import java.util.ArrayList;
import java.util.List;

/**
 * The commission rates: the categories of the configuration, each opening to its services with
 * their commission (the services' tc).
 */
public class CommissionActivity extends AppCompatActivity {

    globals appGlobals;
    SharedPreferences prefs;
    List<Group> groups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission);
        appGlobals = (globals) getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadGroups();
        ExpandableListView listView = findViewById(R.id.listviewCommission);
        listView.setAdapter(new CommissionExpandableAdapter(groups, this));
        listView.setOnGroupClickListener(new CommissionGroupClickListener(this));
        listView.setOnChildClickListener(new CommissionChildClickListener(this));
    }

    /**
     * Reads the local categories into groups, each holding its services.
     */
    void loadGroups() {
        String lc = AppHelper.getLocaleSuffix(this);
        try {
            SQLiteDatabase db = new DatabaseHelper(this).getReadableDatabase();
            Cursor c = db.rawQuery("SELECT catid, catname" + lc + " FROM categories ORDER BY _id", null);
            while (c.moveToNext()) {
                Group group = new Group(c.getInt(0), c.getString(1));
                List<Charge> items = new ArrayList<>();
                Cursor s = db.rawQuery("SELECT srvid, servicename" + lc + ", tc FROM services WHERE catid = ? ORDER BY _id",
                        new String[]{Integer.toString(c.getInt(0))});
                while (s.moveToNext()) {
                    items.add(new Charge(s.getInt(0), s.getString(1), s.getDouble(2), s.getPosition()));
                }
                s.close();
                group.setItems(items);
                groups.add(group);
            }
            c.close();
            db.close();
        } catch (Exception e) {
            Log.e("SQLITE", e.toString());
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
        if (appGlobals.getNotifyEnabled() && prefs.getBoolean("prefs_switch_pincode", false)) {
            startActivity(new Intent(getApplicationContext(), PINActivity.class));
        }
    }
}
