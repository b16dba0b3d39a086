/*
 * Span that puts a given Typeface object on the paint for both drawing and measuring, without
 * calling the base TypefaceSpan versions.
 */
package com.valrarix.notepad.settings.tools;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface newTypeface;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(family);
        newTypeface = typeface;
    }

    private void applyCustomTypeface(Paint paint) {
        paint.setTypeface(newTypeface);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyCustomTypeface(ds);
    }

    /**
     * Measuring uses the same typeface as drawing so that text widths match what is drawn.
     */
    @Override
    public void updateMeasureState(TextPaint paint) {
        applyCustomTypeface(paint);
    }
}
