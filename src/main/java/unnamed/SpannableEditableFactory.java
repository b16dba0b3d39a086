/*
 * Editable factory that builds SpannableEditable objects when a span class has been set in
 * sSpannableClass. Otherwise it uses the platform's default editable.
 */
package unnamed;

import android.text.Editable;

public final class SpannableEditableFactory extends Editable.Factory {
    public static volatile SpannableEditableFactory sInstance;
    public static Class sSpannableClass;
    public static final Object LOCK = new Object();

    @Override
    public final Editable newEditable(CharSequence charSequence) {
        Class cls = sSpannableClass;
        // The class is read once into a local, so the null check and the construction see the same
        // value.
        if (cls != null) {
            return new SpannableEditable(cls, charSequence);
        }
        return super.newEditable(charSequence);
    }
}
