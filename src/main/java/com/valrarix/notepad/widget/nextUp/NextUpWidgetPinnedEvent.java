package com.valrarix.notepad.widget.nextUp;

/**
 * A note was pinned to a Next-Up widget.
 *
 * @param noteId the pinned note's id
 */
public record NextUpWidgetPinnedEvent(String noteId) {
}
