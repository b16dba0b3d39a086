/*
 * A Paint whose kind field switches setAlpha and setTextLocales between custom handling when kind
 * is 0 and plain Paint behavior for any other kind.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

public final class XfermodePaint extends Paint {
    public final int kind;

    public XfermodePaint(PorterDuff.Mode mode) {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        super(1);
        this.kind = 0;
        setXfermode(new PorterDuffXfermode(mode));
    }

    // Unused no-op
    private final void ignoreTextLocales(LocaleList localeList) {}

    @Override // android.graphics.Paint
    public void setAlpha(int alpha) {
        int paintKind = this.kind;
        if (paintKind != 0) {
            super.setAlpha(alpha);
            return;
        }
        // Before API 30 the alpha is written into the color directly
        if (Build.VERSION.SDK_INT < 30) {
            int color = getColor();
            // The clamped alpha goes into the top byte, and the mask 16777215 (0xFFFFFF) keeps the
            // existing red, green and blue. For example, color 0xFF336699 with alpha 128 becomes
            // 0x80336699.
            setColor((GeometryUtils.clampByte(alpha) << 24) | (color & 16777215));
        } else {
            super.setAlpha(GeometryUtils.clampByte(alpha));
        }
    }

    @Override // android.graphics.Paint
    public void setTextLocales(LocaleList localeList) {
        // With kind 0 the call is ignored, and the paint keeps its current text locales.
        if (this.kind != 0) {
            super.setTextLocales(localeList);
        }
    }

    /**
     * Sets kind 0 but installs no xfermode, unlike the mode constructor.
     */
    public XfermodePaint() {
        super();
        this.kind = 0;
    }

    /**
     * The only constructor that can set a non-zero kind, which makes setAlpha and setTextLocales
     * fall through to Paint.
     */
    public XfermodePaint(int flags, int kind) {
        super(flags);
        this.kind = kind;
    }
}
