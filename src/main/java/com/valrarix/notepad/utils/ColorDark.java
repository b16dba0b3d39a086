/*
 * Scales each RGB channel of an ARGB color by a factor and leaves alpha as is.
 */
package com.valrarix.notepad.utils;

import android.graphics.Color;

/**Тёмные оттенки для цвета*/
public class ColorDark {

    public static int darkColor(final int color, float factor) {
        final int a = Color.alpha(color);
        // Math.round applies per channel, and Math.min caps the result at 255. Red 200 becomes 100
        // at factor 0.5 and 255 at factor 1.5.
        final int r = Math.round(Color.red(color) * factor);
        final int g = Math.round(Color.green(color) * factor);
        final int b = Math.round(Color.blue(color) * factor);
        return Color.argb(a,
                Math.min(r, 255),
                Math.min(g, 255),
                Math.min(b, 255));
    }

}
