// Stand-in for androidx.appcompat.widget.AppCompatAutoCompleteTextView: the platform android.widget.AutoCompleteTextView does the work.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AppCompatAutoCompleteTextView extends android.widget.AutoCompleteTextView {
    public AppCompatAutoCompleteTextView(Context context, AttributeSet attrs) { super(context, attrs); }
    public AppCompatAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
