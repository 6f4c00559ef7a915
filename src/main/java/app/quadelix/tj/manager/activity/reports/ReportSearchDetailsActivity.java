/*
 * Lists the payments held in the local payments_search table, joined to their service names, after
 * a search. onCreate copies the filter extras from the launching intent into fields, then starts a
 * PaymentSearchTask built with this activity. showPayments runs the query and binds the rows
 * through a PaymentAdapter whose listener is this activity, so a row action reaches onAction and
 * starts a BalanceLoadTask. An OK result for request code 4 rebuilds the list. On restart the PIN
 * screen opens when both the global notify flag and the PIN preference are on.
 */
package app.quadelix.tj.manager.activity.reports;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.adapter.PaymentAdapter;
import app.quadelix.tj.manager.adapter.PaymentListener;
import app.quadelix.tj.manager.activity.PINActivity;
import app.quadelix.tj.manager.activity.SettingsActivity;
import app.quadelix.tj.manager.model.PaymentItem;
import app.quadelix.tj.manager.util.AppHelper;
import app.quadelix.tj.manager.util.DatabaseHelper;
import app.quadelix.tj.manager.util.globals;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class ReportSearchDetailsActivity extends AppCompatActivity implements PaymentListener{
    
    globals appGlobals;
    SharedPreferences prefs;
    DatabaseHelper dbHelper;

    AlertDialog.Builder dialogBuilder;
    
    PaymentSearchTask searchTask;
    ProgressDialog progressDialog;
    ListView listView;
    
    /**
     * Set from the launching intent in onCreate: paymentState becomes -1 and the strings null when
     * their extra is absent.
     */
    int paymentState, rowCount, result;
    String date1, date2, account;    
    
    /**
     * Reads every payments_search row on the calling thread and maps each one to a PaymentItem. On
     * a database error the error is logged and the rows read before it are returned, so the result
     * can be partial or empty but is never null.
     */
    private List getPaymentItems(){
        List<PaymentItem> listPayments = new ArrayList<>();
        int rows = 0;
        String langSuffix = AppHelper.getLocaleSuffix(getApplicationContext());
        
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Column positions 0 to 7 feed the PaymentItem constructor in this order, so any
            // change here must keep the two in step. The locale suffix picks the service name
            // column, and the inner join leaves out payments whose srvid has no services row.
            String sqlQuery = "SELECT p.payid, p.srvid, p.pstate, p.resultcode, s.servicename"+langSuffix+", "
                    + "p.account, p.amount, p.amountnet "
                    + "FROM payments_search p "
                    + "INNER JOIN services s "
                    + "ON s.srvid = p.srvid "
                    + "ORDER BY p.payid DESC";
            Cursor rs = db.rawQuery(sqlQuery, null);

            Log.d("QUERY", sqlQuery);

            // An empty table makes moveToFirst false, so nothing is added and an empty list comes
            // back.
            if (rs.moveToFirst()) {
                do {
                    rows++;
                    listPayments.add(new PaymentItem(rs.getInt(0), rs.getInt(1), rs.getInt(2), rs.getInt(3), rs.getString(4), rs.getString(5), rs.getDouble(6), rs.getDouble(7)));
                } while (rs.moveToNext());
            } else {
                Log.d("SQLITE", "0 rows found");
            }
            rs.close();
            db.close();
            
            // From 1000 rows on, a long toast reports the count read; the list is still returned
            // whole.
            if(rows >= 1000){
                Toast.makeText(this, getString(R.string.txt_maxrows, rows), Toast.LENGTH_LONG).show();
            }            
        } catch (Exception e) {
            Log.e("SQLITE", e.toString());
        }
        
        return listPayments;
    }   
    
    @Override
    public void onAction(int serviceId, String account) {
        // Each tap starts a new task, so fast repeated taps can run several at once.
        new BalanceLoadTask(this, this, serviceId, account).execute();
    } 
    
    public void showMessage(String strMessage){
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(Html.fromHtml(strMessage))
            .setCancelable(true)
            .setPositiveButton("OK", new SearchLogoutListener(this));
        
        AlertDialog alert = dialogBuilder.create();
        alert.show();
    }
    
    /**
     * Builds a new adapter from a fresh query on each call, replacing whatever the list showed
     * before.
     */
    public void showPayments(){
        listView = findViewById(R.id.listviewPaymentsSearch);
        PaymentAdapter adapter = new PaymentAdapter(this, getPaymentItems());
        adapter.setListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SearchResultClickListener(this));
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 4 reloads; other codes and cancels leave the list as
        // it is.
        if(resultCode == RESULT_OK){
            if(requestCode == 4){
                showPayments();
            }
        }
    }    
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The locale is reapplied on each configuration change, after the base handling.
        AppHelper.applyLocale(this);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports_search_details);
        appGlobals = ((globals) getApplicationContext());
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        dbHelper = new DatabaseHelper(this);        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        paymentState = getIntent().getIntExtra("pstate", -1);
        date1 = getIntent().getStringExtra("date1");
        date2 = getIntent().getStringExtra("date2");
        account = getIntent().getStringExtra("account");
        
        Log.d("PARAMS PASSED", Integer.toString(paymentState)+", "+date1+", "+date2+", "+account);
        
        // Built after the extras are copied, so the fields already hold this search's filters when
        // it starts.
        searchTask = new PaymentSearchTask(this);
        searchTask.execute();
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
    public void onPause(){
        super.onPause();
        // A showing dialog is dismissed but its reference kept; one that is not showing is
        // dropped.
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        } else {
            progressDialog = null;
        }
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("APP", "Application restarted");
        // The PIN screen opens only when the global notify flag is on and the PIN switch, off by
        // default, is on too.
        if(appGlobals.getNotifyEnabled()){
            boolean pinEnabled = prefs.getBoolean("prefs_switch_pincode", false);
            if(pinEnabled){
                Intent toPIN = new Intent(getApplicationContext(), PINActivity.class);
                startActivity(toPIN);
            }            
        }
    }    
}
