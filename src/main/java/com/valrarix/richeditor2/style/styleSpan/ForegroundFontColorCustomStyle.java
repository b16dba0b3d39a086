/*
 * A text colour span marked as the editor's own, giving its colour as its IDynamic value so spans
 * can be compared by colour.
 */
package com.valrarix.richeditor2.style.styleSpan;

import android.text.style.ForegroundColorSpan;

import com.valrarix.richeditor2.style.CustomStyle;

/** The colour of the text. */
public class ForegroundFontColorCustomStyle extends ForegroundColorSpan implements CustomStyle, IDynamic<Integer> {
    public ForegroundFontColorCustomStyle(int color) {
        super(color);
    }

    @Override
    public Integer getValue() {
        return getForegroundColor();
    }
}
