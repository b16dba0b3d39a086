/*
 * Three-step progress flag; renaming a constant breaks the reading of names already stored.
 */
package com.valrarix.notepad.core.noteManager;

// Stored by name() in prefs (NoteManagerTools).
public enum InitializationStatus {
    NOT_STARTED, IN_PROCESS, FINISHED
}
