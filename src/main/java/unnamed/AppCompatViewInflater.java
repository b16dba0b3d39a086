/*
 * Builds AppCompat versions of common widgets directly and creates any other view by reflection.
 * createView resolves a class name from an optional package prefix and caches the View constructor
 * that takes a Context and an AttributeSet in a map shared by all instances. It then instantiates
 * the view with this instance's constructorArgs array.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import java.lang.reflect.Constructor;

public class AppCompatViewInflater {
    public static final Class[] CONSTRUCTOR_SIGNATURE;
    /**
     * Shared by every inflater instance and keyed by the unprefixed name passed to createView.
     */
    public static final StateArray CONSTRUCTOR_MAP = new StateArray(0);
    public static final int[] ON_CLICK_ATTRS = {android.R.attr.onClick};
    public static final int[] ACCESSIBILITY_HEADING_ATTRS = {android.R.attr.accessibilityHeading};
    public static final int[] ACCESSIBILITY_PANE_TITLE_ATTRS = {android.R.attr.accessibilityPaneTitle};
    public static final int[] SCREEN_READER_FOCUSABLE_ATTRS = {android.R.attr.screenReaderFocusable};
    public static final String[] WIDGET_PACKAGE_PREFIXES = {"android.widget.", "android.view.", "android.webkit."};
    /**
     * Two slots that match CONSTRUCTOR_SIGNATURE. createView passes this array as is, so whatever
     * it holds at call time becomes the constructor's arguments.
     */
    public final Object[] constructorArgs = new Object[2];

    static {
        Class cls = Context.class;
        Class cls2 = AttributeSet.class;
        CONSTRUCTOR_SIGNATURE = new Class[]{cls, cls2};
    }

    public AppCompatAutoCompleteTextView createAutoCompleteTextView(Context context, AttributeSet attributeSet) {
        return new AppCompatAutoCompleteTextView(context, attributeSet);
    }

    public AppCompatButton createButton(Context context, AttributeSet attributeSet) {
        return new AppCompatButton(context, attributeSet);
    }

    public AppCompatCheckBox createCheckBox(Context context, AttributeSet attributeSet) {
        return new AppCompatCheckBox(context, attributeSet);
    }

    public AppCompatRadioButton createRadioButton(Context context, AttributeSet attributeSet) {
        return new AppCompatRadioButton(context, attributeSet);
    }

    public AppCompatTextView createTextView(Context context, AttributeSet attributeSet) {
        return new AppCompatTextView(context, attributeSet);
    }

    public final View createView(Context context, String str, String str2) {
        Constructor constructor;
        StateArray stateArray = CONSTRUCTOR_MAP;
        // With prefix "android.widget." and name "TextView", the class looked up is
        // "android.widget.TextView"; a null prefix uses the name alone.
        String str3 = str2 != null ? str2.concat(str) : str;
        Constructor constructor2 = (Constructor) stateArray.get(str);
        try {
            if (constructor2 == null) {
                // Loads the class without running its static initializers. This fails unless the
                // class extends View and has a public constructor taking a Context and an
                // AttributeSet.
                constructor = Class.forName(str3, false, context.getClassLoader()).asSubclass(View.class).getConstructor(CONSTRUCTOR_SIGNATURE);
                stateArray.put(str, constructor);
            } else {
                constructor = constructor2;
            }
            constructor.setAccessible(true);
            return (View) constructor.newInstance(this.constructorArgs);
        } catch (Exception e) {
            return null;
        }
    }
}
