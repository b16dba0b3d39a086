// Stand-in for androidx.preference.CheckBoxPreference: a TwoStatePreference shown with a CheckBox.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Unlike androidx, this stub has no single-argument Context constructor.
 */
public class CheckBoxPreference extends TwoStatePreference {
    public CheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) { super(context, attrs, defStyleAttr, defStyleRes); }
    public CheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
    public CheckBoxPreference(Context context, AttributeSet attrs) { super(context, attrs); }
    @Override CompoundButton createWidget(Context context) { return new CheckBox(context); }
}
