// Stand-in for androidx.palette.graphics.Palette: its Swatch, Filter and default filter.
package androidx.palette.graphics;

import android.graphics.Color;

public final class Palette {
    public interface Filter {
        boolean isAllowed(int rgb, float[] hsl);
    }

    /** Drops near-black, near-white and the red-i-line hues, as the library's default filter does. */
    public static final Filter DEFAULT_FILTER = (rgb, hsl) -> hsl[2] > 0.05f && hsl[2] < 0.95f
            && !(hsl[0] >= 10f && hsl[0] <= 37f && hsl[1] <= 0.82f);

    /**
     * rgb and population are public fields here; the real Swatch keeps them private behind
     * getRgb() and getPopulation().
     */
    public static final class Swatch {
        public final int rgb;
        public final int population;
        private float[] hsl;

        public Swatch(int rgb, int population) {
            this.rgb = rgb;
            this.population = population;
        }

        public float[] getHsl() {
            if (hsl == null) {
                hsl = toHsl(rgb);
            }
            return hsl;
        }
    }

    static float[] toHsl(int rgb) {
        float r = Color.red(rgb) / 255f, g = Color.green(rgb) / 255f, b = Color.blue(rgb) / 255f;
        float max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b)), d = max - min;
        float l = (max + min) / 2f, h, s;
        if (max == min) {
            h = s = 0f;
        } else {
            if (max == r) h = ((g - b) / d) % 6f;
            else if (max == g) h = ((b - r) / d) + 2f;
            else h = ((r - g) / d) + 4f;
            s = d / (1f - Math.abs(2f * l - 1f));
        }
        h = (h * 60f) % 360f;
        if (h < 0) h += 360f;
        return new float[]{h, Math.max(0f, Math.min(1f, s)), Math.max(0f, Math.min(1f, l))};
    }
}
