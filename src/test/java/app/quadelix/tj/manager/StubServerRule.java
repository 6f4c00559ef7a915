package app.quadelix.tj.manager;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.quadelix.tj.manager.activity.LoginActivity;
import app.quadelix.tj.manager.activity.MainActivity;
import stub.StubServer;

/**
 * Starts a fresh stub server for each test and points the app at it. The app's AsyncTasks run
 * their background step at once, so idling the main looper finishes them.
 */
public class StubServerRule extends ExternalResource {

    public StubServer server;

    @Override
    protected void before() throws Throwable {
        server = new StubServer(0);
        System.setProperty("manager.baseUrl", server.baseUrl());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Override
    protected void after() {
        server.stop();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the login screen and returns it. */
    public static LoginActivity login(String login, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login)).setText(login);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.sign_in_button).performClick();
        idle();
        return activity;
    }

    /** Logs in as the seed's manager and opens the main screen, which fetches the configuration and messages. */
    public static MainActivity main() {
        login("manager", "secret");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }
}
