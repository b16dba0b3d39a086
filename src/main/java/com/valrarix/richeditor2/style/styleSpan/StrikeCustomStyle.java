/*
 * A strikethrough span marked as CustomStyle, separating the editor's strikes from others.
 */
package com.valrarix.richeditor2.style.styleSpan;

import android.text.style.StrikethroughSpan;

import com.valrarix.richeditor2.style.CustomStyle;

public class StrikeCustomStyle extends StrikethroughSpan implements CustomStyle {
    public StrikeCustomStyle() {
    }
}
