// Stand-in for androidx.preference.ListPreference: one value out of entryValues; a click opens a
// single-choice dialog of the entries, the chosen value goes through the change listener and is persisted.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.app.AlertDialog;

public class ListPreference extends DialogPreference {
    private CharSequence[] mEntries, mEntryValues;
    private String mValue;
    private boolean mValueSet;

    public ListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) { super(context, attrs, defStyleAttr, defStyleRes); }
    public ListPreference(Context context, AttributeSet attrs, int defStyleAttr) { this(context, attrs, defStyleAttr, 0); }
    public ListPreference(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    @Override
    void readAttr(AttributeSet attrs, int i, String name) {
        switch (name) {
            case "entries": mEntries = arrayAttr(attrs, i); break;
            case "entryValues": mEntryValues = arrayAttr(attrs, i); break;
            case "useSimpleSummaryProvider": if (boolAttr(attrs, i, false)) setSummaryProvider(SimpleSummaryProvider.getInstance()); break;
            default: super.readAttr(attrs, i, name);
        }
    }

    public CharSequence[] getEntries() { return mEntries; }

    public void setValue(String value) {
        boolean changed = value == null ? mValue != null : !value.equals(mValue);
        if (changed || !mValueSet) {
            mValue = value;
            mValueSet = true;
            persistString(value);
            if (changed) notifyChanged();
        }
    }
    public String getValue() { return mValue; }
    public CharSequence getEntry() { int i = getValueIndex(); return i >= 0 && mEntries != null && i < mEntries.length ? mEntries[i] : null; }
    public int findIndexOfValue(String value) {
        if (value != null && mEntryValues != null) for (int i = mEntryValues.length - 1; i >= 0; i--) if (value.contentEquals(mEntryValues[i])) return i;
        return -1;
    }
    private int getValueIndex() { return findIndexOfValue(mValue); }

    @Override
    public CharSequence getSummary() {
        if (getSummaryProvider() != null) return super.getSummary();
        CharSequence entry = getEntry();
        CharSequence summary = super.getSummary();
        if (summary == null) return null;
        try {
            return String.format(summary.toString(), entry == null ? "" : entry);
        } catch (java.util.IllegalFormatException e) {
            return summary;
        }
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) { setValue(getPersistedString(defaultValue == null ? null : defaultValue.toString())); }

    /**
     * This is a plain AlertDialog rather than a dialog fragment, so unlike the real ListPreference
     * dialog it is not restored when the activity is recreated.
     */
    @Override
    void showDialog() {
        if (mEntries == null || mEntryValues == null) throw new IllegalStateException("ListPreference requires an entries array and an entryValues array.");
        new AlertDialog.Builder(getContext())
                .setTitle(getDialogTitle())
                .setSingleChoiceItems(mEntries, getValueIndex(), (dialog, which) -> {
                    String value = mEntryValues[which].toString();
                    if (callChangeListener(value)) setValue(value);
                    dialog.dismiss();
                })
                .setNegativeButton(getNegativeButtonText(), null)
                .show();
    }

    public static final class SimpleSummaryProvider implements SummaryProvider<ListPreference> {
        private static SimpleSummaryProvider instance;
        private SimpleSummaryProvider() {}
        public static SimpleSummaryProvider getInstance() { if (instance == null) instance = new SimpleSummaryProvider(); return instance; }
        /**
         * Here only a null entry gives the platform's unknownName string; the real provider shows
         * its own not-set string, and shows it for an empty entry too.
         */
        @Override public CharSequence provideSummary(ListPreference preference) {
            return preference.getEntry() == null ? preference.getContext().getString(android.R.string.unknownName) : preference.getEntry();
        }
    }
}
