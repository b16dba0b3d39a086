// Stand-in for com.google.android.material.progressindicator.LinearProgressIndicator: the platform android.widget.ProgressBar does the work.
package com.google.android.material.progressindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Plain ProgressBar here; Material's version draws its own track and indicator.
 */
public class LinearProgressIndicator extends android.widget.ProgressBar {
    public LinearProgressIndicator(Context context, AttributeSet attrs) { super(context, attrs); }
    public LinearProgressIndicator(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
