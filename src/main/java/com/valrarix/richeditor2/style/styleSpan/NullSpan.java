/*
 * Because it leaves the paint untouched, text under it draws as though unstyled, while it still
 * counts as a span of the editor's own.
 */
package com.valrarix.richeditor2.style.styleSpan;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

import com.valrarix.richeditor2.style.CustomStyle;

/** A style that changes nothing: what TextStyleHandler gives when a style cannot be copied. */
public class NullSpan extends CharacterStyle implements CustomStyle {
    @Override
    public void updateDrawState(TextPaint tp) {
    }
}
