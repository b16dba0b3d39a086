/*
 * Immutable-looking text box settings, though every field is public and mutable, whose hashCode
 * folds values with the usual multiply-by-31 pattern; equal field values always give the same
 * hash.
 */
package unnamed;

import android.graphics.PointF;

public final class CaptionLayout {
    public String text;
    public String fontName;
    public float fontSize;
    public TextAlignment alignment;
    public int maxLines;
    public float lineSpacing;
    public float strokeWidth;
    public int color;
    public int backgroundColor;
    public float letterSpacing;
    public boolean bold;
    public PointF topLeft;
    public PointF bottomRight;

    @Override
    public final int hashCode() {
        // Only text, fontName, fontSize, alignment, maxLines, lineSpacing and color feed the hash,
        // so two layouts that differ only in stroke, background, letter spacing, bold or corners
        // collide; a null text throws NullPointerException here.
        int textHash = this.text.hashCode();
        int fontHash = (int)(HashCodes.mix(textHash * 31, 31, this.fontName) + this.fontSize) * 31;
        int alignmentHash = this.alignment.ordinal() + fontHash;
        // the raw float bits are widened to long before folding, as Long.hashCode does
        long spacingBits = Float.floatToRawIntBits(this.lineSpacing);
        // For 1.0f the raw bits 0x3F800000 are positive, so the upper word is zero and the fold
        // keeps 0x3F800000; a negative float sign-extends, so its upper word is all ones and the
        // XOR flips the low bits.
        int spacingHash = (alignmentHash * 31 + this.maxLines) * 31 + (int)(spacingBits ^ spacingBits >>> 32);
        return spacingHash * 31 + this.color;
    }
}
