// Stand-in for com.google.android.material.progressindicator.CircularProgressIndicator: the platform android.widget.ProgressBar does the work.
package com.google.android.material.progressindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Plain ProgressBar here; Material's version draws its own track and indicator.
 */
public class CircularProgressIndicator extends android.widget.ProgressBar {
    public CircularProgressIndicator(Context context, AttributeSet attrs) { super(context, attrs); }
    public CircularProgressIndicator(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
