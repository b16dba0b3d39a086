// Stand-in for androidx.preference.PreferenceDataStore (not used for storage by the stand-in).
package androidx.preference;

public abstract class PreferenceDataStore {
    public void putString(String key, String value) {}
    public String getString(String key, String defValue) { return defValue; }
    public void putBoolean(String key, boolean value) {}
    public boolean getBoolean(String key, boolean defValue) { return defValue; }
}
