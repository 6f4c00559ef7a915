/*
 * Shows a turnover report. onCreate reads the payment state and date range from the launching
 * intent and starts ReportsTurnoverLoadTask. refreshList reads the local turnover table into a
 * TurnoverAdapter for the list view. loadTurnoverRows adds one ServiceRange per table row, then a
 * total row. Fields such as progressDialog, resultCode, dbHelper, prefs and the filter values are
 * package-visible, open to the other classes of this package. A RESULT_OK return under request
 * code 4 rebuilds the list.
 */
package app.quadelix.tj.manager.activity.reports;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.activity.PINActivity;
import app.quadelix.tj.manager.activity.SettingsActivity;
import app.quadelix.tj.manager.reports.TurnoverAdapter;
import app.quadelix.tj.manager.model.service.ServiceRange;
import app.quadelix.tj.manager.util.AppHelper;
import app.quadelix.tj.manager.util.DatabaseHelper;
import app.quadelix.tj.manager.util.globals;

import java.util.ArrayList;
import java.util.List;

public class ReportsTurnoverDetailsActivity extends AppCompatActivity {
	AlertDialog.Builder alertBuilder;
    int paymentState;
    String dateFrom, dateTo;
	DatabaseHelper dbHelper;
    ListView turnoverListView;
    ProgressDialog progressDialog;
	SharedPreferences prefs;
    ReportsTurnoverLoadTask loadTask;
    globals appGlobals;
    int resultCode;

    /**
     * The name column is chosen by the suffix from AppHelper.getLocaleSuffix. When the table has
     * rows, a total row with service id 0 follows them, summing amount, amountnet and ct. For
     * example, rows 10.0/9.5/2 and 5.0/4.75/1 give a total of 15.0/14.25/3. An empty table yields
     * an empty list with no total. An exception is logged and returns whatever rows were added
     * before it.
     */
    private List loadTurnoverRows() {
        List<ServiceRange> rows = new ArrayList<ServiceRange>();
        Cursor cursor;
        SQLiteDatabase db;
        String localeSuffix = AppHelper.getLocaleSuffix(getApplicationContext());
        try {
        	db = dbHelper.getReadableDatabase();
        	cursor = db.rawQuery("SELECT srvid, srvname" + localeSuffix + ", amount, amountnet, ct FROM turnover", null);
			if (cursor.moveToFirst()) {
				double sumamount = 0.00;
				double sumamountnet = 0.00;
				int sumct = 0;
				do {
					rows.add(new ServiceRange(cursor.getInt(0), cursor.getString(1), cursor.getDouble(2), cursor.getDouble(3), cursor.getInt(4)));
					// The compound += narrows the double sum back to the int sumct.
					sumct += cursor.getDouble(4);
					sumamount += cursor.getDouble(2);
					sumamountnet += cursor.getDouble(3);
				} while (cursor.moveToNext());
				rows.add(new ServiceRange(0, getString(R.string.tbl_rt_total), sumamount, sumamountnet, sumct));
			}
			else Log.d("SQLITE", "0 rows found");
            cursor.close();
            db.close();
        } catch (Exception ex) {
        	Log.e("SQLITE", ex.toString());
        }
        return rows;
    }

	/**
	 * The message is rendered as HTML so red font markup shows; OK goes to
	 * ReportsTurnoverDetailsDialogClickListener.
	 */
	public void showMessage(String message) {
		alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setMessage(Html.fromHtml(message)).setCancelable(true)
            .setPositiveButton("OK", new ReportsTurnoverDetailsDialogClickListener(this));
		AlertDialog alert = alertBuilder.create();
		alert.show();
	}	

    public void refreshList() {
		turnoverListView = findViewById(R.id.listviewTurnover);
        // Each call rereads the table and sets a new adapter, so the list reflects the current
        // contents.
        TurnoverAdapter adapter = new TurnoverAdapter(ReportsTurnoverDetailsActivity.this, loadTurnoverRows());
		turnoverListView.setAdapter(adapter);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 4 reloads the list; other codes and cancelled results
        // leave it unchanged.
        if (resultCode == RESULT_OK) { 
	        switch (requestCode) {
	            case 4:
                    refreshList();
	            	break;
	        }
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reports_turnover_details);
		appGlobals = (globals)getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        dbHelper = new DatabaseHelper(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // pstate defaults to -1 when the intent lacks it; missing date extras leave dateFrom and
        // dateTo null.
        paymentState = getIntent().getIntExtra("pstate", -1);
    	dateFrom = getIntent().getStringExtra("date1");
    	dateTo = getIntent().getStringExtra("date2");
        loadTask = new ReportsTurnoverLoadTask(this);
    	loadTask.execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.reports_turnover, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
            case android.R.id.home:
        		finish();
                return true;
            case R.id.action_settings:
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                return true;
            default: return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// A showing spinner is dismissed when the activity pauses; otherwise the field is set to
		// null.
		if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
		else progressDialog = null;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("APP", "Application restarted");
		// On return to this screen, the PIN screen opens only if notifications are enabled and the
		// PIN switch preference is on.
		if (appGlobals.getNotifyEnabled() && prefs.getBoolean("prefs_switch_pincode", false))
	        startActivity(new Intent(getApplicationContext(), PINActivity.class));
	}

}
