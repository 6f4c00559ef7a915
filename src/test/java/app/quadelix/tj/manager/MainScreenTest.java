/*
 * Robolectric tests of the main screen and the login screen, run against the stub server held by
 * StubServerRule. Most tests log in through StubServerRule.main() or login(), change the stub's
 * data or sessions, act on views, then call StubServerRule.idle() before asserting. They check
 * what landed in the default preferences, the local tables, dialogs, toasts and notifications. The
 * idle call must come between an action and its assertions, or the background work may not have
 * finished.
 */
package app.quadelix.tj.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.quadelix.tj.manager.StubServerRule.count;
import static app.quadelix.tj.manager.StubServerRule.dialogText;
import static app.quadelix.tj.manager.StubServerRule.text;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.quadelix.tj.manager.activity.LoginActivity;
import app.quadelix.tj.manager.activity.MainActivity;
import stub.AppHost;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * JUnit builds a new test object for each test, so each test gets its own StubServerRule and
     * its own server data and sessions.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * This is the same default store where the app writes prefs_auth_login and prefs_auth_termid,
     * so reading it shows what a login stored or a logout cleared.
     */
    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void startShowsTheMainScreenAndAsksForALogin() throws Exception {
        // The dump is also passed as the assertion message, so a failure prints every screen that
        // was shown.
        String screen = AppHost.show();
        // The expected text shows that the dump lists each activity under "== " and each view as
        // its class in brackets followed by its text.
        assertTrue(screen, screen.contains("== activity.MainActivity\n[AppCompatTextView] \n[AppCompatButton] Баланс"));
        assertTrue(screen, screen.contains("== activity.LoginActivity\n[AppCompatEditText] (Логин)"));
    }

    @Test
    public void loginStoresCredentialsAndFillsTheLocalTables() {
        MainActivity main = StubServerRule.main();
        assertEquals("manager", prefs().getString("prefs_auth_login", null));
        assertEquals("1001", prefs().getString("prefs_auth_termid", null));
        // These counts follow the stub's seed data, so changing the seed means changing them too.
        assertEquals(4, count("services"));
        assertEquals(3, count("messages"));
        assertEquals(3, count("agents"));
        // The two unread messages are announced once the main screen is back.
        assertEquals("Непрочитанных сообщений: 2", dialogText());
        // contains is used because the balance is shown formatted, as "TJS 25000.00" and not as
        // the bare number.
        assertTrue(text(main, R.id.txtBalanceTop).contains("25000"));
    }

    @Test
    public void theNextStartFetchesTheMessagesThatCameSinceAndNotifies() throws Exception {
        StubServerRule.main();
        // seed returns the live row held in the server data. The toString round trip makes a
        // separate copy, so setting messageid 5 and a new subject leaves row 3 unchanged.
        stub.server.data.getJSONArray("messages").put(new org.json.JSONObject(stub.seed("messages", "messageid", 3)
                .toString()).put("messageid", 5).put("subject", "Новая акция"));
        // Credentials are already stored, so this second MainActivity is a next start and not a
        // login.
        Robolectric.buildActivity(MainActivity.class).setup();
        StubServerRule.idle();
        // Only the new message is added, so the count goes from 3 to 4 and the rows already there
        // are not fetched twice.
        assertEquals(4, count("messages"));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The title counts 3 unread: the 2 announced at login plus message 5.
        assertEquals("Непрочитанных сообщений: 3",
                shadowOf(shadowOf(notifications).getNotification(0)).getContentTitle().toString());
    }

    @Test
    public void wrongPasswordShowsTheStatusAndTheFormAgain() {
        // login submits the form and returns the LoginActivity that is still showing.
        LoginActivity login = StubServerRule.login("manager", "wrong");
        assertEquals("Неверный логин или пароль", ShadowToast.getTextOfLatestToast());
        assertNull(prefs().getString("prefs_auth_login", null));
        // The form is visible again, so the progress state it had during the request was undone.
        assertEquals(android.view.View.VISIBLE, login.findViewById(R.id.login_form).getVisibility());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void aReplyThatCannotBeReadIsNoLogin() throws Exception {
        // The server fails while it builds the answer and sends no body.
        stub.server.data.getJSONObject("settings").remove("rpt_search_maxrows");
        LoginActivity login = StubServerRule.login("manager", "secret");
        // A reply that cannot be read gets the general error toast, not the wrong-password one.
        assertEquals("Временная ошибка, повторите позже", ShadowToast.getTextOfLatestToast());
        assertNull(prefs().getString("prefs_auth_login", null));
        assertTrue(!login.isFinishing());
    }

    @Test
    public void openingTheDrawerShowsTheServersBalanceAndAgent() throws Exception {
        MainActivity main = StubServerRule.main();
        // The put changes the live server row that the drawer's request reads when it opens.
        stub.seed("agents", "agentid", 500).put("balance", 24000.5);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so its open callback runs right away.
        drawer.openDrawer(Gravity.START, false);
        StubServerRule.idle();
        // The number 24000.5 is shown as "TJS 24000.50", with two decimals and the currency first,
        // in both the drawer and the top bar.
        assertEquals("TJS 24000.50", text(main, R.id.txtBalance));
        assertEquals("TJS 24000.50", text(main, R.id.txtBalanceTop));
        assertEquals("Агент № 500", text(main, R.id.txtTerminal));
        assertEquals("ООО Квадро Сервис", text(main, R.id.txtAgentname));
    }

    @Test
    public void balanceCheckShowsTheServersAnswer() {
        MainActivity main = StubServerRule.main();
        main.findViewById(R.id.btnBalance).performClick();
        StubServerRule.idle();
        // The balance dialog puts the agent name first and the currency last, unlike the drawer.
        assertEquals("ООО Квадро Сервис: 25000.00 TJS", dialogText());
    }

    @Test
    public void anEndedSessionLogsOutAndAnotherAccountLogsIn() {
        MainActivity main = StubServerRule.main();
        // The server forgets the session, so the next signed request is answered with 1004.
        stub.server.sessions.clear();
        main.findViewById(R.id.btnBalance).performClick();
        StubServerRule.idle();
        // The dialog is captured before the click, because SystemExit.expect wraps the click on
        // its button.
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Сессия завершена, войдите снова", dialogText());
        SystemExit.expect(() -> {
            dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            StubServerRule.idle();
        });
        // Both the login and the password are cleared by the logout.
        assertNull(prefs().getString("prefs_auth_login", null));
        assertNull(prefs().getString("prefs_auth_pwd", null));
        // Another account logs in on the device, its password sent by the keyboard's action key.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login)).setText("dealer2");
        ((EditText) login.findViewById(R.id.password)).setText("pass2");
        StubServerRule.pressActionKey(login.findViewById(R.id.password));
        // RESULT_OK shows that the login went through and the screen handed control back.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // A new MainActivity stands in for the next start, now under the second account's stored
        // credentials.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((DrawerLayout) next.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        StubServerRule.idle();
        // Agent 600 and its 9000.00 balance belong to the second account in the stub, which shows
        // the drawer reads the current account's data and not what the first account left behind.
        assertEquals("Агент № 600", text(next, R.id.txtTerminal));
        assertEquals("Дилер Запад", text(next, R.id.txtAgentname));
        assertEquals("TJS 9000.00", text(next, R.id.txtBalance));
    }
}
