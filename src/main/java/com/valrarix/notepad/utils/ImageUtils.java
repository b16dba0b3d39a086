/*
 * Reads the orientation tag of the image file at a path. For a 90, 180 or 270 degree value it
 * returns a new, upright copy of the bitmap; every other case returns the bitmap passed in.
 */
package com.valrarix.notepad.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/** Turns a photo upright by the orientation its file records (EXIF). */
public final class ImageUtils {
    private ImageUtils() {
    }

    /** The bitmap turned upright; the bitmap itself when it already is, or the file can't be read. */
    public static Bitmap getRotatedBitmap(Bitmap bitmap, String imgPath) {
        if (bitmap == null) {
            return null;
        }
        int degrees;
        try {
            int orientation = new ExifInterface(imgPath)
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: degrees = 90; break;
                case ExifInterface.ORIENTATION_ROTATE_180: degrees = 180; break;
                case ExifInterface.ORIENTATION_ROTATE_270: degrees = 270; break;
                // Normal, undefined and mirrored orientations all land here and are returned
                // unrotated.
                default: return bitmap;
            }
        } catch (IOException e) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Gives a new bitmap sized to the rotated bounds, drawn with filtering: 4000 by 3000
        // turned 90 degrees becomes 3000 by 4000. The input bitmap is not recycled.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
