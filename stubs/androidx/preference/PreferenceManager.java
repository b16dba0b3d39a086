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
    OnDisplayPreferenceDialogListener mOnDisplayPreferenceDialogListener;
    OnNavigateToScreenListener mOnNavigateToScreenListener;

    public PreferenceManager(Context context) {
        mContext = context;
        mSharedPreferencesName = getDefaultSharedPreferencesName(context);
    }

    public static void setDefaultValues(Context context, int resId, boolean readAgain) {
        SharedPreferences done = context.getSharedPreferences("_has_set_default_values", Context.MODE_PRIVATE);
        if (readAgain || !done.getBoolean("_has_set_default_values", false)) {
            PreferenceManager pm = new PreferenceManager(context);
            pm.inflateFromResource(context, resId, null);
            done.edit().putBoolean("_has_set_default_values", true).apply();
        }
    }

    public Context getContext() { return mContext; }

    public PreferenceScreen createPreferenceScreen(Context context) {
        PreferenceScreen screen = new PreferenceScreen(context, null);
        screen.onAttachedToHierarchy(this);
        return screen;
    }

    public PreferenceScreen inflateFromResource(Context context, int resId, PreferenceScreen rootPreferences) {
        return PreferenceInflater.inflate(context, resId, rootPreferences, this);
    }

    public String getSharedPreferencesName() { return mSharedPreferencesName; }
    public void setSharedPreferencesName(String name) { mSharedPreferencesName = name; mSharedPreferences = null; }
    public int getSharedPreferencesMode() { return mSharedPreferencesMode; }
    public void setSharedPreferencesMode(int mode) { mSharedPreferencesMode = mode; mSharedPreferences = null; }
    public void setStorageDefault() {}
    public void setStorageDeviceProtected() {}
    public PreferenceDataStore getPreferenceDataStore() { return null; }
    public void setPreferenceDataStore(PreferenceDataStore dataStore) {}

    public SharedPreferences getSharedPreferences() {
        if (mSharedPreferences == null) mSharedPreferences = mContext.getSharedPreferences(mSharedPreferencesName, mSharedPreferencesMode);
        return mSharedPreferences;
    }

    public PreferenceScreen getPreferenceScreen() { return mPreferenceScreen; }
    public boolean setPreferences(PreferenceScreen preferenceScreen) {
        if (preferenceScreen == mPreferenceScreen) return false;
        mPreferenceScreen = preferenceScreen;
        return true;
    }

    @SuppressWarnings("unchecked")
    public <T extends Preference> T findPreference(CharSequence key) {
        return mPreferenceScreen == null ? null : mPreferenceScreen.findPreference(key);
    }

    public void setOnPreferenceTreeClickListener(OnPreferenceTreeClickListener listener) { mOnPreferenceTreeClickListener = listener; }
    public OnPreferenceTreeClickListener getOnPreferenceTreeClickListener() { return mOnPreferenceTreeClickListener; }
    public void setOnDisplayPreferenceDialogListener(OnDisplayPreferenceDialogListener listener) { mOnDisplayPreferenceDialogListener = listener; }
    public void setOnNavigateToScreenListener(OnNavigateToScreenListener listener) { mOnNavigateToScreenListener = listener; }

    public interface OnPreferenceTreeClickListener {
        boolean onPreferenceTreeClick(Preference preference);
    }

    public interface OnDisplayPreferenceDialogListener {
        void onDisplayPreferenceDialog(Preference preference);
    }

    public interface OnNavigateToScreenListener {
        void onNavigateToScreen(PreferenceScreen preferenceScreen);
    }
}
