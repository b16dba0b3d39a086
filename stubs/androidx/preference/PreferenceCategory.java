// Stand-in for androidx.preference.PreferenceCategory: a titled, unclickable group of preferences.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

public class PreferenceCategory extends PreferenceGroup {
    public PreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) { super(context, attrs, defStyleAttr, defStyleRes); }
    public PreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
    public PreferenceCategory(Context context, AttributeSet attrs) { super(context, attrs); }
    @Override public boolean isEnabled() { return false; }
}
