package com.valrarix.notepad.v2home;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;

import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Single resource-driven colour palette: the entries themselves are {@link PaletteColor}s.
 */
public final class NoteColorPalette {

    private NoteColorPalette() {
    }

    private volatile static Table table;

    /** Key of the green palette entry. */
    public static final int GREEN = PaletteColor.GREEN.key();

    /** Key of the graphite palette entry. */
    public static final int GRAPHITE = PaletteColor.GRAPHITE.key();

    /** Key meaning no palette colour; equals the number of palette entries. */
    public static final int NONE = PaletteColor.values().length;

    /** Maps any ARGB colour to its palette key; see {@link PaletteColor} for the rendering keys. */
    public static int keyOf(int color) {
        // Zero (fully transparent black) and the no-colour sentinel -1 (opaque white) both mean no
        // palette colour, checked before any lookup so neither can snap to an entry.
        if (color == 0 || color == NO_COLOR_VALUE) return NONE;
        Table table = NoteColorPalette.table(null);
        // Alpha is dropped so a translucent and an opaque form of one RGB resolve to the same key.
        int rgb = color & 0xFFFFFF;
        Integer key = table.exact.get(rgb);
        if (key != null) return key;
        float[] hsv = new float[3];
        Color.colorToHSV(0xFF000000 | rgb, hsv);
        // Low-saturation colours have no meaningful hue: near-white ones become NONE and any other
        // grey becomes GRAPHITE, so greys never snap to a hued entry by accident.
        if (hsv[1] < 0.15f) return hsv[2] > 0.92f ? NONE : GRAPHITE;
        int best = GREEN;
        float bestDiff = Float.MAX_VALUE;
        // Nearest hue wins; ties keep the lower key because the comparison is strict, and GRAPHITE
        // is skipped since its hue carries no meaning.
        for (int i = 0; i < NONE; i++) {
            if (i == GRAPHITE) continue;
            float diff = Math.abs(hsv[0] - table.hue[i]);
            // Hue wraps around at 360, so 350 and 10 are 20 degrees apart, not 340.
            diff = Math.min(diff, 360f - diff);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = i;
            }
        }
        return best;
    }

    /** Fully-opaque ARGB written into a note with this colour. */
    public static int writtenValue(int key) {
        // Keys outside 0..NONE-1, including NONE itself, write the no-colour sentinel instead of
        // indexing past the table.
        return key >= 0 && key < NONE ? 0xFF000000 | table(null).written[key] : NO_COLOR_VALUE;
    }

    /** Avatar background colour resource. */
    public static int avatarBg(int key) {
        PaletteColor color = PaletteColor.ofKey(key);
        return color != null ? color.bg : R.color.v2_note_none_bg;
    }

    /** Foreground colour resource for this palette colour. */
    public static int fg(int key) {
        PaletteColor color = PaletteColor.ofKey(key);
        return color != null ? color.fg : R.color.v2_note_none_fg;
    }

    /** Colour resource of the colour dot. */
    public static int dot(int key) {
        PaletteColor color = PaletteColor.ofKey(key);
        return color != null ? color.dot : R.color.v2_csheet_muted;
    }

    /** Stable id of the palette colour. */
    public static String id(int key) {
        PaletteColor color = PaletteColor.ofKey(key);
        return color != null ? color.id : null;
    }

    /** Localized name of the palette colour. */
    public static int nameRes(int key) {
        PaletteColor color = PaletteColor.ofKey(key);
        return color != null ? color.nameRes : R.string.v2_home_sort_color;
    }

    /** Checkbox "unchecked" border tint. */
    public static int uncheckedBox(int key) {
        PaletteColor color = PaletteColor.ofKey(key);
        return color != null ? color.box : R.color.v2_note_none_box;
    }

    /**
     * Lazy double-checked load; the volatile field makes a fully built Table visible to other
     * threads. With a null context the application context is used, so keyOf and writtenValue work
     * before init is called.
     */
    private static Table table(Context context) {
        Table localTable = table;
        if (localTable == null) {
            synchronized (NoteColorPalette.class) {
                localTable = table;
                if (localTable == null) {
                    if (context == null) {
                        context = NotepadApplication.getAppContext();
                    }
                    table = localTable = new Table(context.getResources());
                }
            }
        }
        return localTable;
    }

    /**
     * Builds the table early from the given context so the first keyOf call need not load
     * resources.
     */
    public static void init(Context context) {
        table(context);
    }

    public static final int NO_COLOR_VALUE = -1;

    /**
     * Built once from resources; written and hue are indexed by palette key and must hold NONE
     * entries each.
     */
    public static final class Table {
        final int[] written = new int[NONE];
        /** RGB of a fixed colour -> its palette key. */
        final Map<Integer, Integer> exact = new HashMap<>();
        /** Hue of each written colour, for nearest-neighbour snapping. */
        final float[] hue = new float[NONE];

        public Table(Resources resources) {
            TypedArray writtenArray = resources.obtainTypedArray(R.array.v2_palette_written);
            try {
                for (int i = 0; i < NONE; i++) {
                    // The written array needs at least NONE entries in key order; a missing one
                    // reads as 0 and maps black to that key.
                    written[i] = writtenArray.getColor(i, 0) & 0xFFFFFF;
                    exact.put(written[i], i);
                }
            } finally {
                writtenArray.recycle();
            }

            // Legacy colours map by PaletteColor id.
            TypedArray legacyValues = resources.obtainTypedArray(R.array.v2_palette_legacy_values);
            String[] legacyKeys = resources.getStringArray(R.array.v2_palette_legacy_keys);
            try {
                // The two legacy arrays are paired by index; extra entries in the longer one are
                // ignored.
                for (int i = 0; i < legacyValues.length() && i < legacyKeys.length; i++) {
                    PaletteColor color = PaletteColor.fromId(legacyKeys[i]);
                    int rgb = legacyValues.getColor(i, 0) & 0xFFFFFF;
                    // Written colours take priority; a legacy colour equal to one already mapped
                    // keeps the earlier key. Unknown legacy ids are skipped.
                    if (color != null && !exact.containsKey(rgb)) {
                        exact.put(rgb, color.key());
                    }
                }
            } finally {
                legacyValues.recycle();
            }

            float[] hsv = new float[3];
            for (int i = 0; i < NONE; i++) {
                Color.colorToHSV(0xFF000000 | written[i], hsv);
                hue[i] = hsv[0];
            }
        }
    }
}
