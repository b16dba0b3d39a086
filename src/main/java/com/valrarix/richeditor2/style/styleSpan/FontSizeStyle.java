/*
 * An absolute size span whose size is read both through getFontSize and as its IDynamic value.
 */
package com.valrarix.richeditor2.style.styleSpan;

import android.text.style.AbsoluteSizeSpan;

import com.valrarix.richeditor2.style.CustomStyle;

/** The text size, in dp (the values of R.array.font_size_values). */
public class FontSizeStyle extends AbsoluteSizeSpan implements CustomStyle, IDynamic<Integer> {
    public FontSizeStyle(int size) {
        // true makes the size count in dp, so a size of 16 draws at 16dp.
        super(size, true);
    }

    public int getFontSize() {
        return getSize();
    }

    @Override
    public Integer getValue() {
        return getSize();
    }
}
