/*
 * Lists the background chooser's tabs, each with its order and a title read from string resources
 * through the application context when the enum is first loaded, so that context must already
 * exist by then.
 */
package com.valrarix.notes.editor.theme;

import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.R;

public enum BackgroundGroup {
    POPULAR(0, NotepadApplication.getAppContext().getString(R.string.background_category_popular)),
    GRID(1, NotepadApplication.getAppContext().getString(R.string.background_category_grid)),
    COLORS(2, NotepadApplication.getAppContext().getString(R.string.background_category_colors)),
    STICKERS(3, NotepadApplication.getAppContext().getString(R.string.background_category_stickers)),
    SHOPPING(4, NotepadApplication.getAppContext().getString(R.string.background_category_shopping));


    public final String title;

    /**
     * Zero-based tab and page index; the chooser sorts groups by it.
     */
    public final int position;

    BackgroundGroup(int position, String title) {
        this.title = title;
        this.position = position;
    }

}
