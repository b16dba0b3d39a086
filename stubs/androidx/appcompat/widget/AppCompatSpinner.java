// Stand-in for androidx.appcompat.widget.AppCompatSpinner: the platform android.widget.Spinner does the work.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AppCompatSpinner extends android.widget.Spinner {
    public AppCompatSpinner(Context context, AttributeSet attrs) { super(context, attrs); }
    public AppCompatSpinner(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
