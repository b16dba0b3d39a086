package com.valrarix.sticker;

import android.graphics.drawable.Drawable;

/** An animated sticker: its drawable (a Lottie drawable) redraws the sticker view as it plays. */
public class LottieSticker extends DrawableSticker {
    public LottieSticker(Drawable drawable) {
        super(drawable);
    }
}
