/*
 * Converts between an android.graphics.Matrix and a list of its nine float values, in the order
 * Matrix.getValues gives them. This lets a transform be stored as a plain list and rebuilt later.
 */
package com.valrarix.notepad.utils;

import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.List;

/** A sticker's matrix as the nine values stored in StickerData, and back. */
public final class MatrixConverter {
    private MatrixConverter() {
    }

    public static List<Float> matrixToList(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        List<Float> list = new ArrayList<>(9);
        for (float value : values) {
            list.add(value);
        }
        return list;
    }

    /** A missing or short list gives the identity matrix. */
    public static Matrix listToMatrix(List<Float> list) {
        Matrix matrix = new Matrix();
        // Entries past the ninth are ignored, and a null entry reads as 0.
        if (list != null && list.size() >= 9) {
            float[] values = new float[9];
            for (int i = 0; i < 9; i++) {
                Float value = list.get(i);
                values[i] = value == null ? 0f : value;
            }
            matrix.setValues(values);
        }
        return matrix;
    }
}
