// Stand-in for androidx.preference.PreferenceDataStore (not used for storage by the stand-in).
package androidx.preference;

public abstract class PreferenceDataStore {
}
