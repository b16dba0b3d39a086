/*
 * Resizes Android bitmaps while keeping their aspect ratio, and can optionally apply an
 * orientation matrix. The fit-to-height and fit-to-width methods derive the other dimension from a
 * ratio. Each then renders through one filtered canvas routine. The orientation-aware variant
 * scales first and transforms the smaller result afterwards. A null input bitmap returns null
 * instead of throwing.
 */
package com.valrarix.notepad.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class BitmapScaler {

    /**
     * Метод для создания Bitmap с улучшенным качеством
     */
    private static Bitmap createHighQualityBitmap(Bitmap bitmap, int dstWidth, int dstHeight) {
        // The source is drawn through a scale matrix onto a fresh ARGB_8888 canvas with bitmap
        // filtering, anti-aliasing and dither on. The x and y factors are independent, so callers
        // must pass proportional sizes to avoid stretching.
        Bitmap scaledBitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaledBitmap);
        Matrix matrix = new Matrix();
        // For a 4000x3000 source drawn into 1333x1000, the factors are about 0.333 and 0.333.
        matrix.setScale(
                (float) dstWidth / bitmap.getWidth(),
                (float) dstHeight / bitmap.getHeight()
        );

        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        paint.setDither(true);
        canvas.drawBitmap(bitmap, matrix, paint);

        return scaledBitmap;
    }

    /**
     * Смена ориентации
     */
    public static Bitmap handleOrientation(Bitmap bitmap, Matrix matrix) {
        // The whole bitmap is run through the matrix with filtering on, so a 90-degree rotation
        // swaps width and height.
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Масштабирование Bitmap с максимальным сохранением качества
     *
     * @param bitmap        Исходное Bitmap.
     * @param desiredHeight Желаемая высота.
     * @return Масштабированное Bitmap.
     */
    public static Bitmap scaleToFitHeight(Bitmap bitmap, int desiredHeight) {
        if (bitmap == null) {
            return null;
        }

        // The width is truncated, not rounded. For a 4000x3000 source and desiredHeight 1000, the
        // ratio is about 0.3333 and the width becomes 1333.
        float ratio = (float) desiredHeight / bitmap.getHeight();
        int width = (int) (bitmap.getWidth() * ratio);
        int height = desiredHeight;

        return createHighQualityBitmap(bitmap, width, height);
    }

    /**
     * Масштабирование Bitmap по высоте
     */
    public static Bitmap scaleToFitHeightWithOrientation(Bitmap bitmap, int desiredHeight, Matrix matrix) {
        if (bitmap == null) {
            return null;
        }

        float ratio = (float) desiredHeight / bitmap.getHeight();
        int width = (int) (bitmap.getWidth() * ratio);
        int height = desiredHeight;

        // Сначала масштабируем изображение с высоким качеством
        Bitmap scaledBitmap = createHighQualityBitmap(bitmap, width, height);

        // Затем применяем ориентацию, если необходимо
        if (matrix != null && !matrix.isIdentity()) {
            // Rotating after scaling keeps the transform on the smaller image. For a 90 or 270
            // degree matrix, the returned height equals the scaled width, not desiredHeight. The
            // intermediate is recycled only on this path; otherwise it is itself the result.
            Bitmap rotatedAndScaled = Bitmap.createBitmap(scaledBitmap, 0, 0,
                    scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
            // Освобождаем промежуточное изображение
            scaledBitmap.recycle();
            return rotatedAndScaled;
        }

        return scaledBitmap;
    }

    /**
     * Масштабирование Bitmap по ширине
     *
     * @param bitmap       Исходное Bitmap.
     * @param desiredWidth Желаемая ширина.
     * @return Масштабированное Bitmap.
     */
    public static Bitmap scaleToFitWidth(Bitmap bitmap, int desiredWidth) {
        if (bitmap == null) {
            return null;
        }

        // The height is truncated. A 3000x4000 source fitted to width 1000 gives height 1333.
        float ratio = (float) desiredWidth / bitmap.getWidth();
        int width = desiredWidth;
        int height = (int) (bitmap.getHeight() * ratio);

        return createHighQualityBitmap(bitmap, width, height);
    }
}
