/*
 * Callback for a picked sticker; StickerEnum.isGif decides which method the chooser calls.
 */
package com.valrarix.notes.sticker;

/** Told which sticker the user picked in the chooser: a picture or an animated one. */
public interface OnStickerSelectedListener {
    void onSticker(StickerEnum stickerEnum);

    void onGif(StickerEnum gifEnum);
}
