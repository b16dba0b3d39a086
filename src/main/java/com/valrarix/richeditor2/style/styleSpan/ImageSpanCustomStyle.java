/*
 * Keeps an attachment's id, file path and mime type alongside the drawable it draws, and sizes
 * that drawable as a remembered original size times a scale. The original size comes from the
 * drawable's intrinsic size at construction, or later from setOriginalDimensions. Every change of
 * scale or size re-runs applyBounds.
 */
package com.valrarix.richeditor2.style.styleSpan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.valrarix.richeditor2.style.CustomStyle;

/**
 * An attachment shown inside the text: its attachment id, the file on the device, its mime type and
 * the scale it is drawn at (of its original size).
 */
public class ImageSpanCustomStyle extends ImageSpan implements CustomStyle {
    private final String id;
    private final String deviceFilePath;
    private final String mimeType;
    private float scale;
    private int originalWidth;
    private int originalHeight;
    private boolean redrawMeWithCompressedViewImg;

    public ImageSpanCustomStyle(String id, Context context, Drawable drawable, float scale, String deviceFilePath, String mimeType) {
        // A null path becomes an empty source string, and the image aligns to the bottom of its
        // line.
        super(drawable, deviceFilePath == null ? "" : deviceFilePath, ImageSpan.ALIGN_BOTTOM);
        this.id = id;
        this.deviceFilePath = deviceFilePath;
        this.mimeType = mimeType;
        // Without a drawable the original size stays 0, and bounds are left alone until
        // setOriginalDimensions supplies one.
        if (drawable != null) {
            originalWidth = drawable.getIntrinsicWidth();
            originalHeight = drawable.getIntrinsicHeight();
        }
        setScale(scale);
    }

    public String getId() {
        return id;
    }

    public String getDeviceFilePath() {
        return deviceFilePath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public float getScale() {
        return scale;
    }

    /** Sets the scale and sizes the drawable to the original size times the scale. */
    public void setScale(float scale) {
        // A zero or negative scale falls back to 1, which is full size.
        this.scale = scale > 0 ? scale : 1f;
        applyBounds();
    }

    public void setOriginalDimensions(int width, int height) {
        originalWidth = width;
        originalHeight = height;
        applyBounds();
    }

    public int getOriginalWidth() {
        return originalWidth;
    }

    public int getOriginalHeight() {
        return originalHeight;
    }

    public boolean isRedrawMeWithCompressedViewImg() {
        return redrawMeWithCompressedViewImg;
    }

    public void setRedrawMeWithCompressedViewImg(boolean redraw) {
        redrawMeWithCompressedViewImg = redraw;
    }

    private void applyBounds() {
        Drawable drawable = getDrawable();
        // A size of 0 or below skips resizing; a drawable with no intrinsic size reports -1.
        // Example: 800x600 at scale 0.5 gives 400x300, and each side is kept at least 1 pixel.
        if (drawable != null && originalWidth > 0 && originalHeight > 0) {
            drawable.setBounds(0, 0, Math.max(1, Math.round(originalWidth * scale)),
                    Math.max(1, Math.round(originalHeight * scale)));
        }
    }
}
