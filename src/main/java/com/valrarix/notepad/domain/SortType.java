/*
 * Lists the sort options, each with a numeric code, a string resource for its label and flags for
 * whether it applies to notes and to folders; getTypesFor picks the options offered for one
 * element class.
 */
package com.valrarix.notepad.domain;

import com.valrarix.notepad.R;

public enum SortType {
    TITLE(0, R.string.sort_by_title, true, true),
    EDITED(1, R.string.sort_by_edited, true, false),
    CREATED(2, R.string.sort_by_created, true, true),
    NOTES_COUNT(3, R.string.sort_by_count, false, true),
    COLOR(4, R.string.sort_by_color, true, true),
    WITH_ATTACHMENTS(5, R.string.sort_by_attachment, true, false),
    ALARM(6, R.string.sort_by_alarm, true, false),
    INDIVIDUAL(7, R.string.manual_sorting, false, true);

    public final int code;
    public final int resId;
    public final boolean forNotes;
    public boolean forFolders;

    SortType(int code, int resId, boolean forNotes, boolean forFolders) {
        this.code = code;
        this.resId = resId;
        this.forNotes = forNotes;
        this.forFolders = forFolders;
    }

    /**
     * Matches the class exactly, so subclasses and any other class get an empty array. The lists
     * are written out here rather than filtered by the flags, and the array order is the order
     * returned, with EDITED first for notes.
     */
    public static SortType[] getTypesFor(Class classOfEl) {
        if (classOfEl == Note.class) {
            return new SortType[]{
                    EDITED, CREATED,
                    TITLE, COLOR, WITH_ATTACHMENTS, ALARM
            };
        } else if (classOfEl == Folder.class) {
            return new SortType[]{
                    CREATED,
                    TITLE,
                    COLOR,
                    NOTES_COUNT, INDIVIDUAL
            };
        }
        return new SortType[]{};
    }
}
