/*
 * A bold StyleSpan marked as CustomStyle, so the editor's bold can be told apart from other bold
 * spans.
 */
package com.valrarix.richeditor2.style.styleSpan;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.valrarix.richeditor2.style.CustomStyle;

public class BoldCustomStyle extends StyleSpan implements CustomStyle {
    public BoldCustomStyle() {
        super(Typeface.BOLD);
    }
}
