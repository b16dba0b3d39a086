// Stand-in for androidx.appcompat.app.AppCompatDelegate: the app-wide night mode, applied to the
// application's UiModeManager.
package androidx.appcompat.app;

public abstract class AppCompatDelegate {
    public static final int MODE_NIGHT_NO = 1, MODE_NIGHT_YES = 2;
    public static final int MODE_NIGHT_FOLLOW_SYSTEM = -1, MODE_NIGHT_UNSPECIFIED = -100;
    private static int sDefaultNightMode = MODE_NIGHT_UNSPECIFIED;

    private static final java.util.List<java.lang.ref.WeakReference<AppCompatActivity>> sActive = new java.util.ArrayList<>();

    /** Sets the app's night mode; started AppCompatActivities whose night state changes are recreated. */
    public static void setDefaultNightMode(int mode) {
        // Any int is stored, including values that are not MODE_NIGHT_* constants, whereas the
        // library ignores an unknown mode.
        if (sDefaultNightMode == mode) return;
        sDefaultNightMode = mode;
        for (java.lang.ref.WeakReference<AppCompatActivity> ref : new java.util.ArrayList<>(sActive)) {
            AppCompatActivity a = ref.get();
            if (a == null) { sActive.remove(ref); continue; }
            if (!a.isFinishing() && !a.isDestroyed() && a.nightStateChanged()) a.recreate();
        }
    }

    static void addActive(AppCompatActivity activity) { sActive.add(new java.lang.ref.WeakReference<>(activity)); }
    static void removeActive(AppCompatActivity activity) {
        for (java.lang.ref.WeakReference<AppCompatActivity> ref : new java.util.ArrayList<>(sActive)) if (ref.get() == null || ref.get() == activity) sActive.remove(ref);
    }

    /** The Configuration.UI_MODE_NIGHT_* bits a night mode forces, or 0 to follow the system. */
    static int nightBits(int mode) {
        if (mode == MODE_NIGHT_YES) return android.content.res.Configuration.UI_MODE_NIGHT_YES;
        if (mode == MODE_NIGHT_NO) return android.content.res.Configuration.UI_MODE_NIGHT_NO;
        return 0;
    }
    public static int getDefaultNightMode() { return sDefaultNightMode; }

    public abstract void setLocalNightMode(int mode);
    public abstract int getLocalNightMode();
    public abstract ActionBar getSupportActionBar();
    public abstract boolean applyDayNight();
}
