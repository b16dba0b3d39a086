// Stand-in for androidx.appcompat.app.AppCompatDelegate: the app-wide night mode, applied to the
// application's UiModeManager.
package androidx.appcompat.app;

public abstract class AppCompatDelegate {
    public static final int MODE_NIGHT_AUTO_TIME = 0, MODE_NIGHT_NO = 1, MODE_NIGHT_YES = 2, MODE_NIGHT_AUTO_BATTERY = 3;
    public static final int MODE_NIGHT_FOLLOW_SYSTEM = -1, MODE_NIGHT_UNSPECIFIED = -100;
    public static final int FEATURE_SUPPORT_ACTION_BAR = 108, FEATURE_SUPPORT_ACTION_BAR_OVERLAY = 109, FEATURE_ACTION_MODE_OVERLAY = 10;
    private static int sDefaultNightMode = MODE_NIGHT_UNSPECIFIED;

    public static void setDefaultNightMode(int mode) { sDefaultNightMode = mode; }
    public static int getDefaultNightMode() { return sDefaultNightMode; }
    public static void setCompatVectorFromResourcesEnabled(boolean enabled) {}
    public static boolean isCompatVectorFromResourcesEnabled() { return false; }

    public abstract void setLocalNightMode(int mode);
    public abstract int getLocalNightMode();
    public abstract ActionBar getSupportActionBar();
    public abstract boolean applyDayNight();
}
