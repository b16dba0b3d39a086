/*
 * Abstract hooks that a subclass implements to toggle caps and single-line mode, report caps
 * state, and wrap a transformation method or a filter array.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.TransformationMethod;

/**
 * Allows configurations of a {@link android.widget.TextView} by wrapping its features.
 */
public abstract class TextViewDelegate {
    public abstract void setAllCaps(boolean allCaps);
    public abstract void setSingleLine(boolean singleLine);

    public abstract boolean isAllCaps();
    public abstract TransformationMethod wrapTransformation(TransformationMethod method);
    public abstract InputFilter[] applyFilters(InputFilter[] inputFilters);
}
