// Stand-in for com.google.mlkit.vision.common.InputImage (ML Kit): the image a detector reads.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class InputImage {
    private final Bitmap bitmap;
    private final int rotationDegrees;

    private InputImage(Bitmap bitmap, int rotationDegrees) {
        this.bitmap = bitmap;
        this.rotationDegrees = rotationDegrees;
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        // Any multiple of 90 passes, -90 and 360 too; the real check accepts only 0, 90, 180 and
        // 270.
        if (rotationDegrees % 90 != 0) throw new IllegalArgumentException("Invalid rotation. Only 0, 90, 180 or 270 is supported.");
        return new InputImage(bitmap, rotationDegrees);
    }

    /** The image upright, as the detector reads it. */
    public Bitmap getBitmapInternal() {
        if (rotationDegrees == 0) return bitmap;
        Matrix m = new Matrix();
        m.postRotate(rotationDegrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }
}
