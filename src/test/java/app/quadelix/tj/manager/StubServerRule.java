package app.quadelix.tj.manager;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

    /**
     * Opens the main screen; when it asks for a login, logs in as the seed's manager and hands it the
     * login's result, on which it fetches the configuration and the messages.
     */
    public static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent asked = shadowOf(main).getNextStartedActivity();
        if (asked != null) {
            LoginActivity login = login("manager", "secret");
            shadowOf(main).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        }
        idle();
        return main;
    }
}
