package com.valrarix.notes.editor.theme;

/** How a note background is drawn behind the editor. */
public enum BackgroundType {
    /** A plain colour (backgroundColor). */
    COLOR,
    /** A picture filling the editor (resId). */
    IMAGE,
    /** A picture at the bottom of the editor over a plain colour (resId, backgroundColor, miniScale, alpha). */
    BOTTOM_IMAGE,
    /** A repeated paper pattern (resId). */
    GRID,
    /** A Lottie animation (resId of the raw json). */
    JSON_ANIMATION
}
