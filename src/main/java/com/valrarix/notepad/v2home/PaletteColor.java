/*
 * Defines the eleven palette entries; each holds a saved string id, a base flag, a name string
 * resource and five colour resources. An entry's key is its ordinal, so declaration order fixes
 * the keys: GREEN is 0 and GRAPHITE, the last entry, is 10. NoteColorPalette uses the entry count,
 * 11, as its NONE key. ofKey turns a key back into an entry and fromId resolves a saved id, and
 * both return null for anything they do not match.
 */
package com.valrarix.notepad.v2home;

import com.valrarix.notepad.R;

/** The fixed set of palette colour entries. */
public enum PaletteColor {
    /**
     * The first five entries are base entries, and PaletteStore.load puts any missing ones back at
     * the start of the order. Moving or inserting an entry here shifts the key of every later
     * entry.
     */
    GREEN  ("green",   true,  R.string.v2_color_green,
            R.color.v2_palette_green_bg,  R.color.v2_palette_green_dot,  R.color.v2_palette_green_fg,  R.color.v2_palette_green_box, R.color.v2_palette_green_save_end),
    BLUE   ("blue",    true,  R.string.v2_color_blue,
            R.color.v2_palette_blue_bg,   R.color.v2_palette_blue_dot,   R.color.v2_palette_blue_fg,   R.color.v2_palette_blue_box, R.color.v2_palette_blue_save_end),
    AMBER  ("amber",   true,  R.string.v2_color_amber,
            R.color.v2_palette_amber_bg,  R.color.v2_palette_amber_dot,  R.color.v2_palette_amber_fg,  R.color.v2_palette_amber_box, R.color.v2_palette_amber_save_end),
    PINK   ("pink",    true, R.string.v2_color_pink,
            R.color.v2_palette_pink_bg,   R.color.v2_palette_pink_dot,   R.color.v2_palette_pink_fg,   R.color.v2_palette_pink_box, R.color.v2_palette_pink_save_end),
    PURPLE ("purple",  true, R.string.v2_color_purple,
            R.color.v2_palette_purple_bg, R.color.v2_palette_purple_dot, R.color.v2_palette_purple_fg, R.color.v2_palette_purple_box, R.color.v2_palette_purple_save_end),
    /**
     * From TEAL on, entries are extras: PaletteStore.nextExtra offers the first of these, in
     * declaration order, that the palette lacks.
     */
    TEAL   ("teal",    false, R.string.v2_color_teal,
            R.color.v2_palette_teal_bg,   R.color.v2_palette_teal_dot,   R.color.v2_palette_teal_fg,   R.color.v2_palette_teal_box, R.color.v2_palette_teal_save_end),
    ORANGE ("orange",  false, R.string.v2_color_orange,
            R.color.v2_palette_orange_bg, R.color.v2_palette_orange_dot, R.color.v2_palette_orange_fg, R.color.v2_palette_orange_box, R.color.v2_palette_orange_save_end),
    RED    ("red",     false, R.string.v2_color_red,
            R.color.v2_palette_red_bg,    R.color.v2_palette_red_dot,    R.color.v2_palette_red_fg,    R.color.v2_palette_red_box, R.color.v2_palette_red_save_end),
    INDIGO ("indigo",  false, R.string.v2_color_indigo,
            R.color.v2_palette_indigo_bg, R.color.v2_palette_indigo_dot, R.color.v2_palette_indigo_fg, R.color.v2_palette_indigo_box, R.color.v2_palette_indigo_save_end),
    LIME   ("lime",    false, R.string.v2_color_lime,
            R.color.v2_palette_lime_bg,   R.color.v2_palette_lime_dot,   R.color.v2_palette_lime_fg,   R.color.v2_palette_lime_box, R.color.v2_palette_lime_save_end),
    /** Neutral graphite entry; the last palette entry. */
    GRAPHITE  ("graphite",   false, R.string.v2_color_graphite,
            R.color.v2_palette_graphite_bg, R.color.v2_palette_graphite_dot, R.color.v2_palette_graphite_fg, R.color.v2_palette_graphite_box, R.color.v2_palette_graphite_save_end);

    /** Stable id, persisted in the saved palette order. */
    public final String id;
    /** {@code true} for base entries; missing ones are re-added to the palette when it loads. */
    public final boolean isBase;
    /** Localized colour name. */
    public final int nameRes;
    /** Background colour resource. */
    public final int bg;
    /** Colour resource of the colour dot. */
    public final int dot;
    /** Foreground colour resource. */
    public final int fg;
    /** Checkbox "unchecked" border tint. */
    public final int box;
    /** Save end colour resource. */
    public final int saveEnd;

    /**
     * Argument order is bg, dot, fg, box, saveEnd; all are ints, so swapping two still compiles
     * but shows the wrong colour.
     */
    PaletteColor(String id, boolean isBase, int nameRes, int bg, int dot,
                 int fg, int box, int saveEnd) {
        this.id = id;
        this.isBase = isBase;
        this.nameRes = nameRes;
        this.bg = bg;
        this.dot = dot;
        this.fg = fg;
        this.box = box;
        this.saveEnd = saveEnd;
    }

    /**
     * Keys run 0 to 10 and index NoteColorPalette's Table arrays, which are sized by the entry
     * count.
     */
    public int key() {
        return ordinal();
    }

    /**
     * Bounds-checked reverse of key(): key 10 gives GRAPHITE, while -1 or 11 (NONE) gives null,
     * which NoteColorPalette's getters turn into no-colour resources.
     */
    public static PaletteColor ofKey(int key) {
        PaletteColor[] values = values();
        return key >= 0 && key < values.length ? values[key] : null;
    }

    /**
     * Case-sensitive linear scan; a null, unknown or differently cased id gives null, so
     * PaletteStore.load drops such saved ids.
     */
    public static PaletteColor fromId(String id) {
        if (id == null) return null;
        for (PaletteColor color : values()) {
            if (color.id.equals(id)) {
                return color;
            }
        }
        return null;
    }
}
