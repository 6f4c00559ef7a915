/*
 * Installs a SecurityManager for the length of one action that turns System.exit into ExitCalled,
 * so the test survives the call and fails when no exit happens.
 */
package app.quadelix.tj.manager;

import static org.junit.Assert.fail;

import java.security.Permission;

/** Runs code that ends the process with System.exit, and stops it there instead. */
@SuppressWarnings("removal")
public class SystemExit {

    static class ExitCalled extends SecurityException {
    }

    public static void expect(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every other permission is allowed, so only exit is blocked; finally puts the earlier
            // manager back even when the action throws something else.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled();
            }
        });
        try {
            action.run();
            fail("System.exit was not called");
        } catch (ExitCalled expected) {
            // the app ended itself, as it should
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
