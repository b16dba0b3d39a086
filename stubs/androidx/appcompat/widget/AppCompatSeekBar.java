// Stand-in for androidx.appcompat.widget.AppCompatSeekBar: the platform android.widget.SeekBar does the work.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AppCompatSeekBar extends android.widget.SeekBar {
    public AppCompatSeekBar(Context context, AttributeSet attrs) { super(context, attrs); }
    public AppCompatSeekBar(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
