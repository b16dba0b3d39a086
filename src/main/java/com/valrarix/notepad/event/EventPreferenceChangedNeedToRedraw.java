/*
 * Immutable event record pairing an enabled flag with one of four preference kinds.
 */
package com.valrarix.notepad.event;

public final record EventPreferenceChangedNeedToRedraw(boolean isEnabled, PreferenceType preferenceType) {

    public enum PreferenceType {
        SHOW_BODY,
        IMAGE_PREVIEW,
        SHOW_TAGS,
        SHOW_NOTES_FROM_FOLDERS,
    }
}
