/*
 * Tabs of the sticker chooser, each with a page index and a display title; the chooser orders its
 * pages by values() and labels tabs with title.
 */
package com.valrarix.notes.sticker;

/** Tabs of the sticker chooser, ordered by position. */
public enum StickerGroup {
    POPULAR(0, "Popular"),
    SMILE(1, "Smiles"),
    CHAT_EXPRESSION(2, "Chat"),
    FOOD(3, "Food"),
    DINO(4, "Dino"),
    SUMMER(5, "Summer"),
    SUMMER_2(6, "Summer 2"),
    GIF(7, "Animated");

    /** Zero-based tab and page index. */
    public final int position;
    public final String title;

    StickerGroup(int position, String title) {
        this.position = position;
        this.title = title;
    }
}
