package com.valrarix.notepad.v2home;

/**
 * Filter chip counters: how many notes each chip would show.
 *
 * <p>Colour counts are kept both in total and within the selected kind; kind counts are kept within the selected
 * colour.
 */
public final class HomeChipCounts {

/** All zeros. */
static final HomeChipCounts EMPTY = new HomeChipCounts(
        new int[NoteColorPalette.NONE],
        new int[NoteColorPalette.NONE],
        new int[4]
);

/** Total number of notes per colour key, without filters. */
final int[] colorTotals;

/** Number of notes per colour key within the selected kind. */
final int[] colorsInKind;

/** Within the selected colour: index 0 all notes, then notes, checklists and reminders. */
final int[] kindsInColor;

/**
 * The arrays are stored as given, not copied.
 */
public HomeChipCounts(int[] colorTotals, int[] colorsInKind, int[] kindsInColor) {
    this.colorTotals = colorTotals;
    this.colorsInKind = colorsInKind;
    this.kindsInColor = kindsInColor;
}

/** Number of notes of all kinds in the selected colour. */
public int allInColor() {
    // Index 0 of the kind counts holds all kinds together.
    return kindsInColor[0];
}

/** Total number of notes of this colour, or 0 for a key outside the table. */
public int colorTotal(int colorKey) {
    // The range check also covers NO_COLOR (-1).
    return colorKey >= 0 && colorKey < colorTotals.length ? colorTotals[colorKey] : 0;
}

/** Number of notes of {@code kind} in the selected colour. */
public int kindCount(HomeFilter.Kind kind) {
    switch (kind) {
        case NOTES:
            return kindsInColor[1];
        case CHECKLISTS:
            return kindsInColor[2];
        default:
            // Every kind other than NOTES and CHECKLISTS, that is REMINDERS, reads index 3.
            return kindsInColor[3];
    }
}
}
