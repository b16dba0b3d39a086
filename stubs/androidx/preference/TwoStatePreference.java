// Stand-in for androidx.preference.TwoStatePreference: an on/off preference; a click flips it (if the
// change listener agrees) and the value is persisted; summaryOn/summaryOff follow the state.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;

public abstract class TwoStatePreference extends Preference {
    protected boolean mChecked;
    private boolean mCheckedSet;
    private CharSequence mSummaryOn, mSummaryOff;
    private boolean mDisableDependentsState;

    public TwoStatePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) { super(context, attrs, defStyleAttr, defStyleRes); }
    public TwoStatePreference(Context context, AttributeSet attrs, int defStyleAttr) { this(context, attrs, defStyleAttr, 0); }
    public TwoStatePreference(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    @Override
    void readAttr(AttributeSet attrs, int i, String name) {
        switch (name) {
            case "summaryOn": mSummaryOn = textAttr(attrs, i); break;
            case "summaryOff": mSummaryOff = textAttr(attrs, i); break;
            case "disableDependentsState": mDisableDependentsState = boolAttr(attrs, i, false); break;
            default: super.readAttr(attrs, i, name);
        }
    }

    @Override
    protected Object onGetDefaultValue(AttributeSet attrs, int index) { return boolAttr(attrs, index, false); }

    @Override
    protected void onClick() {
        boolean newValue = !isChecked();
        if (callChangeListener(newValue)) setChecked(newValue);
    }

    public void setChecked(boolean checked) {
        boolean changed = mChecked != checked;
        if (changed || !mCheckedSet) {
            mChecked = checked;
            mCheckedSet = true;
            persistBoolean(checked);
            // Only notifyChanged runs here; the library also calls notifyDependencyChange, so
            // disableDependentsState has no effect in this stub.
            if (changed) notifyChanged();
        }
    }
    public boolean isChecked() { return mChecked; }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        // A non-Boolean default reads as false here, where the library's cast would throw
        // ClassCastException.
        setChecked(getPersistedBoolean(defaultValue instanceof Boolean ? (Boolean) defaultValue : false));
    }

    @Override
    public CharSequence getSummary() {
        if (mChecked && mSummaryOn != null) return mSummaryOn;
        if (!mChecked && mSummaryOff != null) return mSummaryOff;
        return super.getSummary();
    }

    /** Makes the on/off control put in the widget frame. */
    abstract CompoundButton createWidget(Context context);

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View frame = holder.findViewById(android.R.id.widget_frame);
        View widget = holder.findViewById(android.R.id.checkbox);
        if (widget == null) widget = holder.findViewById(android.R.id.switch_widget);
        if (widget == null && frame instanceof android.view.ViewGroup && getWidgetLayoutResource() == 0) {
            CompoundButton b = createWidget(getContext());
            b.setId(android.R.id.checkbox);
            b.setClickable(false);
            b.setFocusable(false);
            ((android.view.ViewGroup) frame).addView(b);
            widget = b;
        }
        if (widget instanceof Checkable) ((Checkable) widget).setChecked(mChecked);
    }
}
