// Stand-in for androidx.cardview.widget.CardView: the platform android.widget.FrameLayout does the work.
package androidx.cardview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class CardView extends android.widget.FrameLayout {
    public CardView(Context context, AttributeSet attrs) { super(context, attrs); }
    public CardView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
