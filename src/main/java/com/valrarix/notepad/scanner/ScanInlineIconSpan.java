package com.valrarix.notepad.scanner;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * Draws a {@link Drawable} INLINE in a line of text, vertically centered on the text's cap
 * height — unlike {@link android.text.style.ImageSpan}, which aligns to a text bound such as
 * the baseline.
 */
final class ScanInlineIconSpan extends ReplacementSpan {

    private final Drawable drawable;
    private final Rect capital = new Rect();

    public ScanInlineIconSpan(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fontMetrics) {
        // The width comes from the drawable's bounds, so the caller must set bounds first or the
        // span takes zero width.
        return drawable.getBounds().width();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        // The bounds of "H" give the cap height; capital.top is negative, above the baseline.
        paint.getTextBounds("H", 0, 1, capital);

        // Row center from the glyph's CAP HEIGHT — or, when the capital cannot be measured,
        // from the font's ascent/descent midpoint.
        float rowCenter = capital.isEmpty()
                ? (y + (paint.ascent() + paint.descent()) / 2f)
                : (y + capital.top / 2f);

        float iconTop = rowCenter - drawable.getBounds().height() / 2f;

        canvas.save();
        // Rounding to whole pixels keeps the icon edges sharp.
        canvas.translate(Math.round(x), Math.round(iconTop));
        drawable.draw(canvas);
        canvas.restore();
    }
}
