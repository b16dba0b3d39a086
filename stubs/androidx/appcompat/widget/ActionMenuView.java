// Stand-in for androidx.appcompat.widget.ActionMenuView: the platform android.widget.ActionMenuView does the work.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ActionMenuView extends android.widget.ActionMenuView {
    public ActionMenuView(Context context, AttributeSet attrs) { super(context, attrs); }
}
