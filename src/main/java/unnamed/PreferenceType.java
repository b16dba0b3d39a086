/*
 * A value key that describes a preference by its class name, its layout resource and its widget
 * layout resource; keys with all three equal compare equal and hash alike.
 */
package unnamed;

import android.text.TextUtils;

import androidx.preference.Preference;

public final class PreferenceType {
    public final String className;
    public final int layoutResId;
    public final int widgetLayoutResId;

    public PreferenceType(Preference preference) {
        className = preference.getClass()
                .getName();
        layoutResId = preference.getLayoutResource();
        widgetLayoutResId = preference.getWidgetLayoutResource();
    }

    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof PreferenceType)) {
            PreferenceType type = (PreferenceType) obj;
            return ((layoutResId == type.layoutResId) && (widgetLayoutResId == type.widgetLayoutResId) && (TextUtils.equals(className, type.className)));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Example: `layoutResId` 1 and `widgetLayoutResId` 2 give ((1+527)*31+2)*31 = 507470, and
        // the class name's hash is then added.
        int i = ((layoutResId + 527) * 31 + widgetLayoutResId) * 31;
        return i + className.hashCode();
    }
}
