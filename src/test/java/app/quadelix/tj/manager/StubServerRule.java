/*
 * Gives each test its own StubServer, built with port argument 0, and sets the "manager.baseUrl"
 * system property to its address. The static helpers drive Robolectric screens (login, main, open,
 * started, pull, pressActionKey) and read what they show (text, dialogText, count, seed).
 * AsyncTask work runs inline on the calling thread, so after a click only the main-looper posts
 * are left, and idle() drains them. before() must run before any helper that reaches the server,
 * and after() stops the server so the next test starts from the seed again.
 */
package app.quadelix.tj.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

import app.quadelix.tj.manager.activity.LoginActivity;
import app.quadelix.tj.manager.activity.MainActivity;
import app.quadelix.tj.manager.util.DatabaseHelper;
import stub.StubServer;

/**
 * Starts a fresh stub server for each test and points the app at it. The app's AsyncTasks run
 * their background step at once, so idling the main looper finishes them.
 */
public class StubServerRule extends ExternalResource {

    /**
     * Set in before(), so it is null until the rule has started; tests reach the seed through it
     * and through seed().
     */
    public StubServer server;

    @Override
    protected void before() throws Throwable {
        server = new StubServer(0);
        // Set before the test body builds any screen, so every request made in the test goes to
        // this server's address.
        System.setProperty("manager.baseUrl", server.baseUrl());
        // With Runnable::run as the executor, execute() runs doInBackground on the calling thread,
        // and only the result posted back to the main looper stays queued until idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Override
    protected void after() {
        // Stopping after every test means changes made by requests (balances, awards, delivered
        // messages) never carry over into the next test's fresh server.
        server.stop();
    }

    public static void idle() {
        // Runs every task now due on the paused main looper, such as posted task results and the
        // screens they start; delayed posts stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the login screen and returns it. */
    public static LoginActivity login(String login, String password) {
        // setup() takes the screen through create, start, resume and visible, so its fields and
        // button are ready to be clicked.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login)).setText(login);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        // The click sends the login request; the idle() after it lets its result be handled, so
        // the caller can read the screen's result code and intent.
        activity.findViewById(R.id.sign_in_button).performClick();
        idle();
        return activity;
    }

    /**
     * Presses the soft keyboard's action key in the field, as a keyboard does: it sends the field's
     * own action id when the field labels that action, else the field's IME action.
     */
    public static void pressActionKey(TextView field) {
        EditorInfo info = new EditorInfo();
        // onCreateInputConnection fills info from the field's attributes. Masking with
        // IME_MASK_ACTION drops flag bits, so actionGo combined with flagNoExtractUi still sends
        // actionGo to the field's editor-action listener.
        field.onCreateInputConnection(info).performEditorAction(
                info.actionLabel != null ? info.actionId : info.imeOptions & EditorInfo.IME_MASK_ACTION);
        idle();
    }

    /**
     * Opens the main screen; when it asks for a login, logs in as the seed's manager and hands it the
     * login's result, on which it fetches the configuration and the messages.
     */
    public static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A screen started for a login is recorded by the shadow; null here means the main screen
        // asked for none and is used as built.
        Intent asked = shadowOf(main).getNextStartedActivity();
        if (asked != null) {
            LoginActivity login = login("manager", "secret");
            // receiveResult hands the login screen's result code and intent back as
            // onActivityResult for the request that started it.
            shadowOf(main).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        }
        // Lets the requests started by the login's result (configuration, messages) finish before
        // the screen is returned.
        idle();
        return main;
    }

    /** The seed's object of that array whose field has that value, as the server holds it now. */
    public JSONObject seed(String array, String field, Object value) throws Exception {
        // Reads the server's live data, so the object reflects any change made by requests earlier
        // in the test.
        return server.find(array, field, value);
    }

    /** The number of rows in the app's local table. */
    public static int count(String table) {
        // A new helper on the same application context opens the same local database the app
        // writes.
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
        // COUNT(*) always yields one row, so moveToFirst succeeds and an empty table gives 0.
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    /** The message of the latest alert dialog. */
    public static String dialogText() {
        // When no dialog was shown the latest one is null and this throws, which fails the test.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The text of the TextView with that id on the screen. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of the TextView with that id in the view (a list row, a group). */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Clicks the view with that id and returns the screen it started, built as {@link #started} does. */
    public static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        return started(from, screen);
    }

    /**
     * Builds and sets up the screen the activity has started, which must be of that class, and
     * finishes its loading; null when the activity started none.
     */
    public static <T extends Activity> T started(Activity from, Class<T> screen) {
        // Idling first lets a click whose screen is started only after a request finishes do so
        // before the check.
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // Fails the test when the activity started a screen of another class.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Built from the started intent, so the new screen gets its extras.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Checks that the row at "warned", an agent whose status the app does not know, is red and in
     * italics, and that neither stays when the list reuses the row for the agent in good standing
     * at "good".
     */
    public static void assertReusedRowLosesTheWarningLook(ListView list, int warned, int good, int nameId, int detailsId) {
        // A null convertView makes the adapter inflate a fresh row for the warned agent.
        View row = list.getAdapter().getView(warned, null, list);
        TextView name = row.findViewById(nameId);
        TextView details = row.findViewById(detailsId);
        int red = list.getResources().getColor(R.color.balance_error);
        assertEquals(red, details.getCurrentTextColor());
        assertEquals(Typeface.ITALIC, name.getTypeface().getStyle());
        // Passing the same row back as convertView mimics ListView recycling, so this checks that
        // binding a good agent resets the colour and style rather than only setting them for
        // warned ones.
        list.getAdapter().getView(good, row, list);
        assertNotEquals(red, details.getCurrentTextColor());
        // Either no typeface or a normal one is accepted, since the reset may clear the typeface
        // altogether.
        assertTrue(name.getTypeface() == null || name.getTypeface().getStyle() == Typeface.NORMAL);
    }

    /** Pulls the swipe-refresh layout with that id as a user does: its listener runs, and the load ends. */
    public static void pull(Activity activity, int layoutId) throws Exception {
        // Reads SwipeRefreshLayout's private listener, because setRefreshing(true) does not notify
        // it; getDeclaredField throws NoSuchFieldException when no field has that name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(layoutId))).onRefresh();
        idle();
    }
}
