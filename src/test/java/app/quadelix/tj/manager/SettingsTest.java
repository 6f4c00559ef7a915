/*
 * Robolectric tests of the settings screen, opened from the main screen's options menu after a
 * stub login. They cover the summaries shown for the language and ringtone choices, a reload of
 * the local tables from the stub, a failed reload that must keep the tables, logout when the
 * session has ended, and the PIN lock on a restart. reload() calls the reload preference's click
 * listener directly, then waits for the result. counts() turns the row counts of several tables
 * into one string, so a before-and-after comparison takes one assertion.
 */
package app.quadelix.tj.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.quadelix.tj.manager.StubServerRule.dialogText;
import static app.quadelix.tj.manager.StubServerRule.started;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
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
        // Read again before each test, from the default store where the app keeps its login.
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private SettingsActivity openSettings() {
        MainActivity main = StubServerRule.main();
        // The settings item is passed straight to the handler as a RoboMenuItem, without inflating
        // the menu.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        return started(main, SettingsActivity.class);
    }

    @SuppressWarnings("deprecation")
    private static void reload(SettingsActivity settings) {
        // The preference's own click listener is called, because there is no preference row on
        // screen to click.
        settings.findPreference("prefs_reload").getOnPreferenceClickListener()
                .onPreferenceClick(settings.findPreference("prefs_reload"));
        // Lets the reload request and its result dialog finish.
        StubServerRule.idle();
    }

    /** The row counts of the local tables. */
    private static String counts(String... tables) {
        StringBuilder counts = new StringBuilder();
        for (String table : tables) {
            // Produces text such as "services 4; " for each table, in the order given.
            counts.append(table).append(' ').append(StubServerRule.count(table)).append("; ");
        }
        return counts.toString();
    }

    @Test
    @SuppressWarnings("deprecation")
    public void languageAndRingtoneChoicesAreSummarised() {
        SettingsActivity settings = openSettings();
        ListPreference locale = (ListPreference) settings.findPreference("prefs_setlocale");
        assertEquals("Автоматически", locale.getSummary());
        // Returning true means the new value is accepted, and the summary now shows the name of
        // the language chosen.
        assertTrue(locale.getOnPreferenceChangeListener().onPreferenceChange(locale, "tg"));
        assertEquals("Тоҷикӣ", locale.getSummary());

        Preference ringtone = settings.findPreference("notifications_new_message_ringtone");
        // An empty ringtone value is summarised with the silent text.
        assertTrue(ringtone.getOnPreferenceChangeListener().onPreferenceChange(ringtone, ""));
        assertEquals(settings.getString(R.string.pref_ringtone_silent), ringtone.getSummary().toString());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void reloadRefillsTheLocalTablesAndShowsTheResult() throws Exception {
        SettingsActivity settings = openSettings();
        // Bank 3 exists only on the stub until the reload copies it into the local table.
        stub.server.data.getJSONArray("banks").put(new org.json.JSONObject()
                .put("bankid", 3).put("bankname", "Банк Новый").put("banknameTJ", "Бонки Нав").put("banknameEN", "New Bank"));
        reload(settings);
        assertEquals("Настройки загружены", dialogText());
        // The local SQLite database is read directly through DatabaseHelper, to check the row that
        // was written.
        SQLiteDatabase db = new DatabaseHelper(settings).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT bankname FROM banks WHERE bankid = ?", new String[]{"3"});
        assertTrue(c.moveToFirst());
        assertEquals("Банк Новый", c.getString(0));
        c.close();
    }

    @Test
    public void aReloadThatFailsKeepsTheLocalTables() throws Exception {
        SettingsActivity settings = openSettings();
        String[] tables = {"categories", "services", "ptypes", "users", "agents", "status_codes"};
        String before = counts(tables);
        // With pnameEN gone from one ptype row the reload fails, as the assertion below shows.
        stub.seed("ptypes", "ptype", 7).remove("pnameEN");
        reload(settings);
        assertEquals("Временная ошибка, повторите позже", dialogText());
        // Every table keeps its count, so a failed reload does not leave any table partly
        // replaced.
        assertEquals(before, counts(tables));
    }

    @Test
    public void anEndedSessionLogsOutFromTheReloadResult() {
        SettingsActivity settings = openSettings();
        // The server forgets the session, so the reload's signed request is answered as an ended
        // session.
        stub.server.sessions.clear();
        reload(settings);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        SystemExit.expect(() -> {
            dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            StubServerRule.idle();
        });
        assertNull(prefs.getString("prefs_auth_login", null));
    }

    @Test
    @SuppressWarnings("deprecation")
    public void thePinLockKeepsTheScreenUntilTheRightPin() {
        SettingsActivity settings = openSettings();
        ((SwitchPreference) settings.findPreference("prefs_switch_pincode")).setChecked(true);
        ((EditTextPreference) settings.findPreference("prefs_pincode")).setText("4321");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        StubServerRule.idle();
        // This sequence takes the screen to the background and back, and the restart is what asks
        // for the PIN.
        main.pause().stop().restart().start().resume();
        // The restart opens the PIN screen (started checks that the started screen is it).
        PINActivity pin = started(main.get(), PINActivity.class);
        EditText field = pin.findViewById(R.id.txtPIN);
        field.setText("1111");
        // The handler is called with the field, and a wrong PIN gets a toast and leaves the PIN
        // screen open.
        pin.onEnterPINClicked(field);
        assertEquals("Неверный PIN-код", ShadowToast.getTextOfLatestToast());
        assertFalse(pin.isFinishing());

        // The right PIN, sent by the keyboard's action key.
        field.setText("4321");
        StubServerRule.pressActionKey(field);
        assertTrue(pin.isFinishing());
        // The screen underneath restarts as the lock closes, and does not ask again.
        main.pause().stop().restart().start().resume();
        // Nothing new was started, so the lock was not shown a second time.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }
}
