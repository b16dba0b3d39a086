package com.valrarix.sticker;

import android.util.Log;
import android.view.MotionEvent;

/** A test icon: it only logs. */
public class HelloIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        Log.d("sticker", "Hello icon");
    }
}
