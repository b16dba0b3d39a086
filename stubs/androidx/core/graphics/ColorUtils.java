// Stand-in for androidx.core.graphics.ColorUtils: colour arithmetic on ARGB ints.
package androidx.core.graphics;

public final class ColorUtils {
    private ColorUtils() {
    }

    public static int setAlphaComponent(int color, int alpha) {
        if (alpha < 0 || alpha > 255) throw new IllegalArgumentException("alpha must be between 0 and 255.");
        return (color & 0x00ffffff) | (alpha << 24);
    }

    public static int blendARGB(int color1, int color2, float ratio) {
        float inverse = 1 - ratio;
        // Rounds each channel; the compat class truncates, so blending 0 and 255 at 0.5 gives 128
        // here, 127 there.
        int a = Math.round(((color1 >>> 24) & 0xff) * inverse + ((color2 >>> 24) & 0xff) * ratio);
        int r = Math.round(((color1 >> 16) & 0xff) * inverse + ((color2 >> 16) & 0xff) * ratio);
        int g = Math.round(((color1 >> 8) & 0xff) * inverse + ((color2 >> 8) & 0xff) * ratio);
        int b = Math.round((color1 & 0xff) * inverse + (color2 & 0xff) * ratio);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /** Relative luminance (0 black .. 1 white) of an opaque colour; hands on to android.graphics.Color. */
    public static double calculateLuminance(int color) {
        return android.graphics.Color.luminance(color | 0xff000000);
    }
}
