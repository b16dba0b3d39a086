// Stand-in for androidx.preference.EditTextPreference: a text value edited in a dialog; OK sends the
// text through the change listener and persists it.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;

public class EditTextPreference extends DialogPreference {
    private String mText;
    private OnBindEditTextListener mOnBindEditTextListener;

    public EditTextPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) { super(context, attrs, defStyleAttr, defStyleRes); }
    public EditTextPreference(Context context, AttributeSet attrs, int defStyleAttr) { this(context, attrs, defStyleAttr, 0); }
    public EditTextPreference(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public void setText(String text) {
        boolean changed = text == null ? mText != null : !text.equals(mText);
        mText = text;
        persistString(text);
        if (changed) notifyChanged();
    }
    public String getText() { return mText; }

    @Override
    protected void onSetInitialValue(Object defaultValue) { setText(getPersistedString(defaultValue == null ? null : defaultValue.toString())); }

    @Override
    void showDialog() {
        EditText edit = new EditText(getContext());
        edit.setId(android.R.id.edit);
        edit.setText(mText);
        if (mOnBindEditTextListener != null) mOnBindEditTextListener.onBindEditText(edit);
        new AlertDialog.Builder(getContext())
                .setTitle(getDialogTitle())
                .setMessage(getDialogMessage())
                .setView(edit)
                .setPositiveButton(getPositiveButtonText(), (d, w) -> {
                    String value = edit.getText().toString();
                    if (callChangeListener(value)) setText(value);
                })
                .setNegativeButton(getNegativeButtonText(), null)
                .show();
    }

    public interface OnBindEditTextListener {
        void onBindEditText(EditText editText);
    }

    public static final class SimpleSummaryProvider implements SummaryProvider<EditTextPreference> {
        private SimpleSummaryProvider() {}
        @Override public CharSequence provideSummary(EditTextPreference preference) {
            return preference.getText() == null || preference.getText().isEmpty() ? preference.getContext().getString(android.R.string.unknownName) : preference.getText();
        }
    }
}
