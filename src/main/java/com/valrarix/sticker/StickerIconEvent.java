package com.valrarix.sticker;

import android.view.MotionEvent;

/** What touching one of the selected sticker's corner icons does. */
public interface StickerIconEvent {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
