/*
 * Callbacks a to-do list adapter sends its owner, mostly with the position of the item concerned.
 */
package com.valrarix.notepad.adapter;

public interface TodoListUpdateListener {
    void onUpdate(int position);

    void onEnter(int position);

    void onTitleEnter();

    void onRemoveItem(int position);

    void onNewLineClick(int position);
}
