/*
 * Receives the id of a removed row.
 */
package com.valrarix.notepad.adapter;

public interface OnSwipeListener {
    void onRemoved(String id);
}
