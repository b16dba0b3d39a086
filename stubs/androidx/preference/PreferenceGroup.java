// Stand-in for androidx.preference.PreferenceGroup: a preference holding child preferences.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import java.util.ArrayList;
import java.util.List;

public abstract class PreferenceGroup extends Preference {
    private final List<Preference> mPreferences = new ArrayList<>();
    private boolean mOrderingAsAdded = true;
    private int mCurrentOrder;

    public PreferenceGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) { super(context, attrs, defStyleAttr, defStyleRes); }
    public PreferenceGroup(Context context, AttributeSet attrs, int defStyleAttr) { this(context, attrs, defStyleAttr, 0); }
    public PreferenceGroup(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    /**
     * Never sets a parent on the added preference, unlike the library, which links each child to
     * its group.
     */
    public boolean addPreference(Preference preference) {
        if (mPreferences.contains(preference)) return true;
        if (preference.getOrder() == DEFAULT_ORDER && mOrderingAsAdded) preference.setOrder(mCurrentOrder++);
        int insertAt = mPreferences.size();
        if (!mOrderingAsAdded || preference.getOrder() != DEFAULT_ORDER) {
            insertAt = 0;
            while (insertAt < mPreferences.size() && mPreferences.get(insertAt).compareTo(preference) <= 0) insertAt++;
        }
        mPreferences.add(insertAt, preference);
        preference.mInternalListener = mInternalListener;
        if (getPreferenceManager() != null) attachTree(preference, getPreferenceManager());
        notifyHierarchyChanged();
        return true;
    }

    static void attachTree(Preference p, PreferenceManager manager) {
        p.onAttachedToHierarchy(manager);
        p.onAttached();
        if (p instanceof PreferenceGroup) for (Preference c : ((PreferenceGroup) p).mPreferences) attachTree(c, manager);
    }

    @SuppressWarnings("unchecked")
    public <T extends Preference> T findPreference(CharSequence key) {
        if (key == null) throw new IllegalArgumentException("Key cannot be null");
        if (key.toString().equals(getKey())) return (T) this;
        for (Preference p : mPreferences) {
            if (key.toString().equals(p.getKey())) return (T) p;
            if (p instanceof PreferenceGroup) {
                T found = ((PreferenceGroup) p).findPreference(key);
                if (found != null) return found;
            }
        }
        return null;
    }

    void setInternalListenerTree(OnPreferenceChangeInternalListener l) {
        mInternalListener = l;
        for (Preference p : mPreferences) {
            if (p instanceof PreferenceGroup) ((PreferenceGroup) p).setInternalListenerTree(l);
            else p.mInternalListener = l;
        }
    }

    /** The rows shown for this group: each visible child, groups flattened (their own row if not a screen). */
    void collectVisible(List<Preference> out) {
        for (Preference p : mPreferences) {
            if (!p.isVisible()) continue;
            if (p instanceof PreferenceGroup) {
                if (!(p instanceof PreferenceScreen)) out.add(p);
                if (!(p instanceof PreferenceScreen)) ((PreferenceGroup) p).collectVisible(out);
                else out.add(p);
            } else {
                out.add(p);
            }
        }
    }

    @Override
    protected void onAttachedToHierarchy(PreferenceManager preferenceManager) { super.onAttachedToHierarchy(preferenceManager); }
}
