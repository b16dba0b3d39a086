/*
 * A background colour span marked as the editor's own, whose IDynamic value is its colour, so
 * highlights can be compared by colour.
 */
package com.valrarix.richeditor2.style.styleSpan;

import android.text.style.BackgroundColorSpan;

import com.valrarix.richeditor2.style.CustomStyle;

/** Highlight: the colour behind the text. */
public class BackgroundColorCustomStyle extends BackgroundColorSpan implements CustomStyle, IDynamic<Integer> {
    public BackgroundColorCustomStyle(int color) {
        super(color);
    }

    @Override
    public Integer getValue() {
        return getBackgroundColor();
    }
}
