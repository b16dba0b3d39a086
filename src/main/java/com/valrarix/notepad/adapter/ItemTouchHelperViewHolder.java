/*
 * Two callbacks a row view holder implements: one for being selected and one for when that
 * selection clears.
 */
package com.valrarix.notepad.adapter;

public interface ItemTouchHelperViewHolder {
    void onItemSelected();

    void onItemClear();
}
