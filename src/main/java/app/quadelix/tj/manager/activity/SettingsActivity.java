package app.quadelix.tj.manager.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.MenuItem;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.util.AppHelper;
import app.quadelix.tj.manager.util.globals;

/**
 * The app's settings: language, PIN lock, new-message notifications, and reloading the
 * configuration from the server.
 */
public class SettingsActivity extends AppCompatPreferenceActivity {

    globals appGlobals;
    SharedPreferences prefs;
    String deviceName;
    String deviceOs;
    ProgressDialog progressDialog;
    int statusCode;

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appGlobals = (globals) getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        deviceName = AppHelper.getDeviceModel();
        deviceOs = AppHelper.getOsVersion();
        addPreferencesFromResource(R.xml.pref_general);

        PreferenceSummaryListener summaryListener = new PreferenceSummaryListener();
        for (String key : new String[]{"prefs_setlocale", "notifications_new_message_ringtone"}) {
            Preference preference = findPreference(key);
            preference.setOnPreferenceChangeListener(summaryListener);
            summaryListener.onPreferenceChange(preference, prefs.getString(key, ""));
        }
        findPreference("prefs_reload").setOnPreferenceClickListener(new ReloadClickListener(this));
    }

    /**
     * Shows the HTML result of the reload; OK logs out when the server ended the session.
     */
    void showMessage(String message) {
        new AlertDialog.Builder(this)
                .setMessage(Html.fromHtml(message))
                .setCancelable(false)
                .setPositiveButton("OK", new LogoutClickListener(this))
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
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
