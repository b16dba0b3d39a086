/*
 * Draws a block quote on each line it covers: a stripe at the line's leading edge and a shaded
 * background after it. The leading margin reserves room for the stripe plus a gap before the text.
 * Both draw methods change the shared paint and put its old values back afterwards.
 */
package com.valrarix.richeditor2.style.listStyle;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LineBackgroundSpan;
import android.text.style.QuoteSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.R;

/**
 * A block quote: every line gets a stripe to the left and a shaded background.
 */
public class QuoteCustomStyle extends QuoteSpan implements LineBackgroundSpan {
    // margin between the stripe and the text
    private static final int QUOTE_MARGIN = dp2px(16);
    // width of the stripe
    private static final int STRIPE_WIDTH = dp2px(4);
    // margin between the background's right edge and the line's right edge
    private static final int BACKGROUND_MARGIN = dp2px(8);

    /**
     * Filled lazily by the first dp2px call and reused after that.
     */
    private static DisplayMetrics metrics;

    private static final int QUOTE_COLOR = 0xff666666;
    private static final int BACKGROUND_COLOR = 0x1a000000;

    /**
     * Converts using the system display metrics, so at density 2, dp2px(16) gives 32 px.
     */
    public static int dp2px(int dp) {
        if (metrics == null) metrics = Resources.getSystem().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // First and following lines get the same indent, the stripe plus the gap.
        return STRIPE_WIDTH + QUOTE_MARGIN;
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        // Saved so the paint goes back to the caller unchanged once the stripe is drawn.
        Paint.Style style = paint.getStyle();
        int color = paint.getColor();

        paint.setStyle(Paint.Style.FILL);
        // The stripe color is read from the app's resources on every draw.
        paint.setColor(NotepadApplication.getAppContext().getColor(R.color.quote_line_color));
        canvas.drawRect(x + dir, top, x + dir + STRIPE_WIDTH, bottom, paint);

        paint.setStyle(style);
        paint.setColor(color);
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lnum) {
        int color = paint.getColor();

        // Only the color is set here, so the rectangle uses whatever style the paint already has.
        paint.setColor(BACKGROUND_COLOR);
        // the background starts after the stripe
        canvas.drawRect(left + STRIPE_WIDTH, top, right - BACKGROUND_MARGIN, bottom, paint);

        paint.setColor(color);
    }
}
