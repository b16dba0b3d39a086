// Stand-in for androidx.preference.PreferenceManager: hands on to android.preference.PreferenceManager
// (default file "<package>_preferences"); an instance holds a fragment's preference hierarchy, inflated
// from XML, and the SharedPreferences its preferences persist to.
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;

@SuppressWarnings("deprecation")
public class PreferenceManager {
    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getDefaultSharedPreferencesName(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferencesName(context);
    }

    private final Context mContext;
    private String mSharedPreferencesName;
    private int mSharedPreferencesMode = Context.MODE_PRIVATE;
    private SharedPreferences mSharedPreferences;
    private PreferenceScreen mPreferenceScreen;
    OnPreferenceTreeClickListener mOnPreferenceTreeClickListener;

    public PreferenceManager(Context context) {
        mContext = context;
        mSharedPreferencesName = getDefaultSharedPreferencesName(context);
    }

    public PreferenceScreen createPreferenceScreen(Context context) {
        PreferenceScreen screen = new PreferenceScreen(context, null);
        screen.onAttachedToHierarchy(this);
        return screen;
    }

    public PreferenceScreen inflateFromResource(Context context, int resId, PreferenceScreen rootPreferences) {
        return PreferenceInflater.inflate(context, resId, rootPreferences, this);
    }

    public SharedPreferences getSharedPreferences() {
        if (mSharedPreferences == null) mSharedPreferences = mContext.getSharedPreferences(mSharedPreferencesName, mSharedPreferencesMode);
        return mSharedPreferences;
    }

    public PreferenceScreen getPreferenceScreen() { return mPreferenceScreen; }
    public boolean setPreferences(PreferenceScreen preferenceScreen) {
        // Replaces the screen without detaching the old one, which the library does first.
        if (preferenceScreen == mPreferenceScreen) return false;
        mPreferenceScreen = preferenceScreen;
        return true;
    }

    @SuppressWarnings("unchecked")
    public <T extends Preference> T findPreference(CharSequence key) {
        return mPreferenceScreen == null ? null : mPreferenceScreen.findPreference(key);
    }

    public void setOnPreferenceTreeClickListener(OnPreferenceTreeClickListener listener) { mOnPreferenceTreeClickListener = listener; }
    /**
     * Both setters discard their listener, and the two interfaces below declare no methods,
     * whereas the library stores these listeners and calls onDisplayPreferenceDialog and
     * onNavigateToScreen on them.
     */
    public void setOnDisplayPreferenceDialogListener(OnDisplayPreferenceDialogListener listener) { }
    public void setOnNavigateToScreenListener(OnNavigateToScreenListener listener) { }

    public interface OnPreferenceTreeClickListener {
        boolean onPreferenceTreeClick(Preference preference);
    }

    public interface OnDisplayPreferenceDialogListener {
    }

    public interface OnNavigateToScreenListener {
    }
}
