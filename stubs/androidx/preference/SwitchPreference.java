// Stand-in for androidx.preference.SwitchPreference: a TwoStatePreference shown with a Switch.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

public class SwitchPreference extends TwoStatePreference {
    public SwitchPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) { super(context, attrs, defStyleAttr, defStyleRes); }
    public SwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
    public SwitchPreference(Context context, AttributeSet attrs) { super(context, attrs); }
    @Override CompoundButton createWidget(Context context) { return new Switch(context); }
}
