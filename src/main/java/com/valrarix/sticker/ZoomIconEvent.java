/*
 * Hands each drag move to the sticker view's combined zoom-and-rotate step and, on release, tells
 * the view's listener that the zoom finished; pressing down does nothing.
 */
package com.valrarix.sticker;

import android.view.MotionEvent;

/** Dragging the icon scales and turns the selected sticker around its centre. */
public class ZoomIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        // The listener and the current sticker can each be null, so the callback fires only when
        // both exist.
        if (stickerView.getOnStickerOperationListener() != null && stickerView.getCurrentSticker() != null) {
            stickerView.getOnStickerOperationListener().onStickerZoomFinished(stickerView.getCurrentSticker());
        }
    }
}
