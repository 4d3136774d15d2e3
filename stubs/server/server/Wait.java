// Test helper for the backend stand-in: runs the Robolectric main looper until the server's reply has been delivered.
package server;

import java.util.function.BooleanSupplier;

public final class Wait {
    private Wait() {
    }

    /** Idles the main looper (where the xUtils stand-in posts its callbacks) until cond holds; fails after 10 s. */
    public static void until(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        try {
            // reached by reflection so that the server alone compiles and runs without Robolectric
            java.lang.reflect.Method idle = Class.forName("org.robolectric.shadows.ShadowLooper").getMethod("idleMainLooper");
            while (true) {
                idle.invoke(null);
                if (cond.getAsBoolean()) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("no server reply within 10 s");
                Thread.sleep(10);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
