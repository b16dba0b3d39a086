/*
 * Receives the chosen sort type together with its direction.
 */
package com.valrarix.notepad.adapter;

import com.valrarix.notepad.domain.SortType;

public interface SortTypeListener {
    void onSelect(SortType sortType, boolean ascending);
}
