package app.quadelix.tj.manager.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.MenuItem;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.util.AppHelper;

/**
 * The app's settings: language, PIN lock, new-message notifications, and reloading the
 * configuration from the server.
 */
public class SettingsActivity extends AppCompatPreferenceActivity implements Preference.OnPreferenceClickListener {

    SharedPreferences prefs;
    String deviceName;
    String deviceOs;
    ProgressDialog progressDialog;
    int pendingState;

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
        findPreference("prefs_reload").setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        new SettingsLoadTask(this).execute();
        return true;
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
}
