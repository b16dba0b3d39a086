// Stand-in for androidx.appcompat.widget.TooltipCompat: the platform View tooltip.
package androidx.appcompat.widget;

import android.view.View;

public class TooltipCompat {
    private TooltipCompat() {}
    /**
     * Calls View.setTooltipText directly, which the platform has only from API 26; the library
     * also shows tooltips before that.
     */
    public static void setTooltipText(View view, CharSequence tooltipText) { view.setTooltipText(tooltipText); }
}
