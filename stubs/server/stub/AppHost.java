package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.quadelix.tj.manager.activity.MainActivity;

/**
 * The host's part of the start command: Robolectric stands in for the device. It starts the stub
 * server, runs the launcher, MainActivity, pointed at it, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(0);
        System.setProperty("manager.baseUrl", server.baseUrl());
        System.out.println(show());
        server.stop();
    }

    /** Runs the launcher and describes its screen, and the screen it opens, if any. */
    public static String show() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder out = new StringBuilder("== " + main.getLocalClassName() + "\n");
        describe(main.getWindow().getDecorView(), out);
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next != null) {
            Activity opened = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            out.append("== ").append(opened.getLocalClassName()).append("\n");
            describe(opened.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            out.append("[").append(view.getClass().getSimpleName()).append("] ").append(text.getText());
            if (text.getText().length() == 0 && text.getHint() != null) {
                out.append("(").append(text.getHint()).append(")");
            }
            out.append("\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
