/*
 * One value per screen, from the main list to the scanner.
 */
package com.valrarix.notepad.domain;

// The screen the main activity shows.
public enum UserInAppPosition {
    MAIN, FOLDERS, INSIDE_FOLDER, CALENDAR, TASKS, TRASH, SEARCH, TAGS, INSIDE_TAG, SCANNER
}
