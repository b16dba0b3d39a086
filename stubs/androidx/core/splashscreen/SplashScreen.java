// Stand-in for androidx.core.splashscreen.SplashScreen (core-splashscreen): the launch splash.
// Under Robolectric there is no starting window to keep, so install and the keep condition only
// record what they are given.
package androidx.core.splashscreen;

import android.app.Activity;

public final class SplashScreen {

    public interface KeepOnScreenCondition {
        boolean shouldKeepOnScreen();
    }

    private SplashScreen() {
    }

    public static SplashScreen installSplashScreen(Activity activity) {
        return new SplashScreen();
    }

    /**
     * Condition unused; the library holds the splash while true.
     */
    public void setKeepOnScreenCondition(KeepOnScreenCondition condition) {
    }
}
