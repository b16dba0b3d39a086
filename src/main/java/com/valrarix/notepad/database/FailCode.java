/*
 * Reasons a note transaction failed, carried by the failure record types.
 */
package com.valrarix.notepad.database;

public enum FailCode {
    DOES_NOT_EXIST, FIREBASE_EXCEPTION, NOTE_MARKED_AS_TERMINATED, UNKNOWN
}
