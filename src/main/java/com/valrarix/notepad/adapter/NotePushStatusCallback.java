/*
 * A single query by note id: whether that note is currently pushing.
 */
package com.valrarix.notepad.adapter;

public interface NotePushStatusCallback {
    boolean isPushing(String noteId);
}
