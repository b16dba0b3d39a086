// Stand-in for androidx.palette.graphics.ColorCutQuantizer: a histogram of 5-bit-per-channel colours, keeping the 16 most common that pass the filters.
package androidx.palette.graphics;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ColorCutQuantizer {
    private final List<Palette.Swatch> swatches = new ArrayList<>();

    public ColorCutQuantizer(int[] pixels, Palette.Filter[] filters) {
        Map<Integer, Integer> counts = new HashMap<>();
        for (int p : pixels) {
            int q = Color.rgb(Color.red(p) & 0xF8, Color.green(p) & 0xF8, Color.blue(p) & 0xF8);
            counts.merge(q, 1, Integer::sum);
        }
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            boolean allowed = true;
            if (filters != null) {
                float[] hsl = Palette.toHsl(e.getKey());
                for (Palette.Filter f : filters) {
                    allowed &= f.isAllowed(e.getKey(), hsl);
                }
            }
            if (allowed) swatches.add(new Palette.Swatch(e.getKey(), e.getValue()));
        }
        // This keeps only the 16 most frequent colours; the real quantizer splits colour space
        // into median-cut boxes and averages each box.
        swatches.sort((a, b) -> Integer.compare(b.population, a.population));
        while (swatches.size() > 16) swatches.remove(swatches.size() - 1);
    }

    public List<Palette.Swatch> getQuantizedColors() {
        return swatches;
    }
}
