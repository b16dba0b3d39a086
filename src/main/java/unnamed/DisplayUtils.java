/*
 * Converts between pixels and density-independent units using a Context's display metrics, and
 * measures an activity's root content view in dp. Each dp value comes from dividing pixels by
 * DisplayMetrics.density and passing the float to MathUtils.roundToInt. Only dipToPixels goes the
 * other way, through TypedValue, and it rounds up. The getClass() calls dereference their
 * arguments, so a null argument fails at once with NullPointerException.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

public abstract class DisplayUtils {
    public static int dipToPixels(Context context, int i) {
        context.getClass();
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the result is i times density, rounded up: 3
        // dp at density 2.625 gives 7.875, which becomes 8 px.
        return (int) (float) Math.ceil(TypedValue.applyDimension(1, i, getDisplayMetrics2(context)));
    }

    /**
     * Returns the width and height of the android.R.id.content view in dp. With no window or no
     * content view, both values are 0, and a view not yet laid out also reports 0.
     */
    public static PairResult getContentSizeDp(Activity activity) {
        View contentView;
        Integer zero = 0;
        activity.getClass();
        Window window = activity.getWindow();
        if (window != null) {
            contentView = window.findViewById(android.R.id.content);
        } else {
            contentView = null;
        }
        PairResult pairResult;
        if (contentView != null) {
            Integer width = Integer.valueOf(contentView.getWidth());
            Integer height = Integer.valueOf(contentView.getHeight());
            pairResult = new PairResult(width, height);
        } else {
            pairResult = new PairResult(zero, zero);
        }
        int intValue = ((Number) pairResult.first).intValue();
        int intValue2 = ((Number) pairResult.second).intValue();
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        displayMetrics.getClass();
        // Density is a float, so the division is not integer division: 1080 px at density 2.75
        // passes 392.73 to roundToInt.
        Integer widthDp = MathUtils.roundToInt(intValue / displayMetrics.density);
        DisplayMetrics displayMetrics2 = activity.getResources().getDisplayMetrics();
        displayMetrics2.getClass();
        Integer heightDp = MathUtils.roundToInt(intValue2 / displayMetrics2.density);
        return new PairResult(widthDp, heightDp);
    }

    /**
     * Uses the same lookup as getContentSizeDp but reports the view's top and bottom edges
     * relative to its parent, in dp, with 0 and 0 when the view is missing.
     */
    public static PairResult getContentVerticalBoundsDp(Activity activity) {
        View contentView;
        Integer zero = 0;
        Window window = activity.getWindow();
        if (window != null) {
            contentView = window.findViewById(android.R.id.content);
        } else {
            contentView = null;
        }
        PairResult pairResult;
        if (contentView != null) {
            Integer top = Integer.valueOf(contentView.getTop());
            Integer bottom = Integer.valueOf(contentView.getBottom());
            pairResult = new PairResult(top, bottom);
        } else {
            pairResult = new PairResult(zero, zero);
        }
        int intValue = ((Number) pairResult.first).intValue();
        int intValue2 = ((Number) pairResult.second).intValue();
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        displayMetrics.getClass();
        Integer topDp = MathUtils.roundToInt(intValue / displayMetrics.density);
        DisplayMetrics displayMetrics2 = activity.getResources().getDisplayMetrics();
        displayMetrics2.getClass();
        Integer bottomDp = MathUtils.roundToInt(intValue2 / displayMetrics2.density);
        return new PairResult(topDp, bottomDp);
    }

    /**
     * Shared by the other converters; a null context or null metrics fails with
     * NullPointerException instead of returning null.
     */
    public static DisplayMetrics getDisplayMetrics2(Context context) {
        context.getClass();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        displayMetrics.getClass();
        return displayMetrics;
    }

    /**
     * Each of the four edges is divided and rounded on its own, and a new Rect in dp is returned;
     * the passed rect is not modified.
     */
    public static Rect rectPxToDp(Context context, Rect rect) {
        return new Rect(MathUtils.roundToInt(rect.left / getDisplayMetrics2(context).density), MathUtils.roundToInt(rect.top / context.getResources().getDisplayMetrics().density), MathUtils.roundToInt(rect.right / context.getResources().getDisplayMetrics().density), MathUtils.roundToInt(rect.bottom / context.getResources().getDisplayMetrics().density));
    }

    public static int pxToDp(Context context, int i) {
        context.getClass();
        return MathUtils.roundToInt(i / getDisplayMetrics2(context).density);
    }
}
