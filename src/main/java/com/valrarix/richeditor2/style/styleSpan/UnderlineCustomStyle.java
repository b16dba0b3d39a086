/*
 * An underline span marked as CustomStyle, separating the editor's underlines from others.
 */
package com.valrarix.richeditor2.style.styleSpan;

import android.text.style.UnderlineSpan;

import com.valrarix.richeditor2.style.CustomStyle;

public class UnderlineCustomStyle extends UnderlineSpan implements CustomStyle {
    public UnderlineCustomStyle() {
    }
}
