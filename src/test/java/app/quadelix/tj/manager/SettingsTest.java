package app.quadelix.tj.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.quadelix.tj.manager.activity.MainActivity;
import app.quadelix.tj.manager.activity.PINActivity;
import app.quadelix.tj.manager.activity.SettingsActivity;
import app.quadelix.tj.manager.util.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private SharedPreferences prefs;

    @Before
    public void preferences() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private SettingsActivity openSettings() {
        MainActivity main = StubServerRule.main();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    @Test
    @SuppressWarnings("deprecation")
    public void languageAndNotificationsAreKeptAndSummarised() {
        SettingsActivity settings = openSettings();
        ListPreference locale = (ListPreference) settings.findPreference("prefs_setlocale");
        assertEquals("Автоматически", locale.getSummary());
        if (locale.getOnPreferenceChangeListener().onPreferenceChange(locale, "tg")) {
            locale.setValue("tg");
        }
        assertEquals("Тоҷикӣ", locale.getSummary());
        assertEquals("tg", prefs.getString("prefs_setlocale", null));

        SwitchPreference vibrate = (SwitchPreference) settings.findPreference("notifications_new_message_vibrate");
        assertTrue(vibrate.isChecked());
        vibrate.setChecked(false);
        assertFalse(prefs.getBoolean("notifications_new_message_vibrate", true));
    }

    @Test
    @SuppressWarnings("deprecation")
    public void reloadRefillsTheLocalTablesAndShowsTheResult() throws Exception {
        SettingsActivity settings = openSettings();
        stub.server.data.getJSONArray("banks").put(new org.json.JSONObject()
                .put("bankid", 3).put("bankname", "Банк Новый").put("banknameTJ", "Бонки Нав").put("banknameEN", "New Bank"));
        settings.findPreference("prefs_reload").getOnPreferenceClickListener()
                .onPreferenceClick(settings.findPreference("prefs_reload"));
        StubServerRule.idle();
        assertEquals("Настройки загружены", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        SQLiteDatabase db = new DatabaseHelper(settings).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT bankname FROM banks WHERE bankid = ?", new String[]{"3"});
        assertTrue(c.moveToFirst());
        assertEquals("Банк Новый", c.getString(0));
        c.close();
    }

    @Test
    public void anEndedSessionLogsOutFromTheReloadResult() {
        SettingsActivity settings = openSettings();
        stub.server.sessions.clear();
        settings.findPreference("prefs_reload").getOnPreferenceClickListener()
                .onPreferenceClick(settings.findPreference("prefs_reload"));
        StubServerRule.idle();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        SystemExit.expect(() -> {
            dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            StubServerRule.idle();
        });
        assertNull(prefs.getString("prefs_auth_login", null));
    }

    @Test
    public void thePinLockKeepsTheScreenUntilTheRightPin() {
        StubServerRule.login("manager", "secret");
        prefs.edit().putBoolean("prefs_switch_pincode", true).putString("prefs_pincode", "4321").commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        StubServerRule.idle();
        main.pause().stop().restart().start().resume();
        Intent lock = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PINActivity.class.getName(), lock.getComponent().getClassName());

        PINActivity pin = Robolectric.buildActivity(PINActivity.class, lock).setup().get();
        EditText field = pin.findViewById(R.id.txtPIN);
        field.setText("1111");
        pin.onEnterPINClicked(field);
        assertEquals("Неверный PIN-код", ShadowToast.getTextOfLatestToast());
        assertFalse(pin.isFinishing());

        field.setText("4321");
        pin.onEnterPINClicked(field);
        assertTrue(pin.isFinishing());
        // The screen underneath restarts as the lock closes, and does not ask again.
        main.pause().stop().restart().start().resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }
}
