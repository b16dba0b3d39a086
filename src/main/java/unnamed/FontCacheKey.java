/*
 * Value key for a font cache that combines typeface, name and style. equals and hashCode use the
 * same three fields and accept a null typeface or name, so equal keys always hash alike.
 */
package unnamed;

import android.graphics.Typeface;

import java.util.Objects;

public final class FontCacheKey {
    public final Typeface typeface;
    public final String name;
    public final int style;

    public FontCacheKey(Typeface typeface, String name, int style) {
        this.typeface = typeface;
        this.name = name;
        this.style = style;
    }

    @Override
    public final boolean equals(Object obj) {
        // This check also makes equals return false for null.
        if (!(obj instanceof FontCacheKey)) {
            return false;
        } else {
            var s = (FontCacheKey) obj;
            return style == s.style
                    && Objects.equals(typeface, s.typeface)
                    && Objects.equals(name, s.name);
        }
    }

    @Override
    public final int hashCode() {
        return Objects.hash(typeface, name, style);
    }
}
