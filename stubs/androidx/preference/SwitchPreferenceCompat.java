// Stand-in for androidx.preference.SwitchPreferenceCompat: a TwoStatePreference shown with a Switch.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

public class SwitchPreferenceCompat extends TwoStatePreference {
    public SwitchPreferenceCompat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) { super(context, attrs, defStyleAttr, defStyleRes); }
    public SwitchPreferenceCompat(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
    public SwitchPreferenceCompat(Context context, AttributeSet attrs) { super(context, attrs); }
    /**
     * Makes a platform Switch, where the library inflates a SwitchCompat widget layout.
     */
    @Override CompoundButton createWidget(Context context) { return new Switch(context); }
}
