/*
 * Renders widget bitmaps: a paper background and a photo layer, each clipped to a sheet outline
 * that is either a rounded rectangle or one with a stepped cut-out at the top-right corner,
 * optionally mirrored. Both render methods get a pixel scale from the display metrics, decode
 * their source with power-of-two subsampling, and build the outline with sheet. They then either
 * fill the outline with a tiled shader or draw it as a mask and composite a center-cropped image
 * into it with SRC_IN. averageColor reduces a paper resource to one mean RGB value and caches it
 * per resource id in a shared concurrent map.
 */
package com.valrarix.notepad.widget.oneNote;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.ExifInterface;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class NoteWidgetPaper {

    /**
     * Holds results per resource id, including 0 when decoding failed, so a failed resource is not
     * decoded again.
     */
    private static final Map<Integer, Integer> AVERAGES = new ConcurrentHashMap<>();

    /**
     * Alpha of the tint, 97 out of 255 (about 38% opacity).
     */
    private static final int SCRIM_ALPHA = 97;

    private NoteWidgetPaper() {
    }

    public static int averageColor(Context context, int paperResId) {
        Integer cached = AVERAGES.get(paperResId);
        if (cached != null) {
            return cached;
        }

        // The 64x64 request lets decode subsample large resources before the 8x8 reduction.
        Bitmap bitmap = decode(context.getResources(), paperResId, 64, 64);
        int average = 0;
        if (bitmap != null) {
            // Filtered scaling to 8x8 leaves 64 blended pixels, which is why every channel sum is
            // divided by 64. For example, if every pixel has red 200, the red sum is 12800, and
            // 12800 / 64 gives 200. Alpha is ignored.
            Bitmap sample = Bitmap.createScaledBitmap(bitmap, 8, 8, true);
            long red = 0;
            long green = 0;
            long blue = 0;
            for (int row = 0; row < 8; row++) {
                for (int column = 0; column < 8; column++) {
                    int pixel = sample.getPixel(column, row);
                    red += Color.red(pixel);
                    green += Color.green(pixel);
                    blue += Color.blue(pixel);
                }
            }
            // Color.rgb yields an opaque color; a failed decode leaves the result at 0 instead.
            average = Color.rgb((int) (red / 64), (int) (green / 64), (int) (blue / 64));
        }

        AVERAGES.put(paperResId, average);
        return average;
    }

    public static Bitmap background(Context context, int paperResId, boolean repeat, int paperColor,
            Shape shape, float widthDp, float heightDp, boolean flip) {
        float scale = scale(context, widthDp, heightDp);
        Resources resources = context.getResources();
        // A width of 0 makes the resource decode skip the bounds pass and subsampling, so a
        // repeating tile keeps its native pixel size.
        int desiredWidth = repeat ? 0 : Math.round(widthDp * scale);
        int desiredHeight = Math.round(heightDp * scale);
        Bitmap paper = decode(resources, paperResId, desiredWidth, desiredHeight);
        if (paper == null) {
            return null;
        }

        // Clamping to 1 keeps Bitmap.createBitmap from receiving a zero dimension.
        int width = Math.max(1, Math.round(widthDp * scale));
        int height = Math.max(1, Math.round(heightDp * scale));
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        if (repeat) {
            // When repeating, the shader fills the sheet path with tiled paper directly. Otherwise
            // the path is drawn with the plain paint as an opaque mask, and the paper drawn next
            // with SRC_IN survives only inside it.
            paint.setShader(new BitmapShader(paper, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
        canvas.drawPath(sheet(shape, result.getWidth(), result.getHeight(), scale, flip), paint);
        if (!repeat) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            RectF destination = new RectF(0, 0, result.getWidth(), result.getHeight());
            canvas.drawBitmap(paper, cover(paper, destination.width() / destination.height()), destination, paint);
        }
        // Keeps the scrim alpha and replaces the alpha of paperColor, e.g. 0xFF336699 becomes
        // 0x61336699. SRC_ATOP tints only pixels already drawn, so the corners and notch stay
        // transparent.
        canvas.drawColor((SCRIM_ALPHA << 24) | (paperColor & 0xFFFFFF), PorterDuff.Mode.SRC_ATOP);
        return result;
    }

    /**
     * Returns a source rectangle centered in the bitmap with the target aspect ratio. For example,
     * a 400x200 bitmap with ratio 1 is wider than 200, so cropWidth is 200, x is 100, and the
     * rectangle is 100,0 to 300,200.
     */
    private static Rect cover(Bitmap bitmap, float targetRatio) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width > height * targetRatio) {
            int cropWidth = Math.max(1, Math.round(height * targetRatio));
            int x = (width - cropWidth) / 2;
            return new Rect(x, 0, x + cropWidth, height);
        }
        int cropHeight = Math.max(1, Math.round(width / targetRatio));
        int y = (height - cropHeight) / 2;
        return new Rect(0, y, width, y + cropHeight);
    }

    /**
     * Reads bounds first, then EXIF orientation. For 90 or 270 degrees it swaps the stored
     * dimensions so subsampling compares sizes as displayed. Runtime errors and OutOfMemoryError
     * give null.
     */
    private static Bitmap decode(File file, int requestedWidth, int requestedHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);

            int orientation = rotation(file);
            boolean swapped = orientation == 90 || orientation == 270;
            options.inSampleSize = sample(
                    swapped ? options.outHeight : options.outWidth,
                    swapped ? options.outWidth : options.outHeight,
                    requestedWidth,
                    requestedHeight);
            options.inJustDecodeBounds = false;

            Bitmap decoded = BitmapFactory.decodeFile(file.getPath(), options);
            if (decoded == null || orientation == 0) {
                return decoded;
            }
            Matrix matrix = new Matrix();
            matrix.setRotate(orientation);
            // Rotation happens after subsampled decoding, so it works on the smaller bitmap.
            return Bitmap.createBitmap(
                    decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
        } catch (RuntimeException | OutOfMemoryError exception) {
            return null;
        }
    }

    /**
     * insetDp places the photo in dp within the sheet's coordinates; null is returned when the
     * file cannot be decoded.
     */
    public static Bitmap photo(Context context, File file, Shape shape, float widthDp,
            float heightDp, RectF insetDp, boolean flip) {
        float scale = scale(context, widthDp, heightDp);
        int requestedWidth = Math.round(insetDp.width() * scale);
        int requestedHeight = Math.round(insetDp.height() * scale);
        Bitmap image = decode(file, requestedWidth, requestedHeight);
        if (image == null) {
            return null;
        }

        int width = Math.max(1, Math.round(widthDp * scale));
        int height = Math.max(1, Math.round(heightDp * scale));
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Mirroring swaps and reflects the horizontal edges. With widthDp 200 and an inset from 10
        // to 90, the flipped inset runs from 110 to 190.
        RectF inset = new RectF(flip ? widthDp - insetDp.right : insetDp.left,
                insetDp.top,
                flip ? widthDp - insetDp.left : insetDp.right,
                insetDp.bottom);
        RectF photo = new RectF(
                inset.left * scale, inset.top * scale, inset.right * scale, inset.bottom * scale);

        // Intersecting the sheet with the photo rectangle gives the photo the sheet's rounded
        // corners and notch wherever they overlap.
        Path clip = sheet(shape, result.getWidth(), result.getHeight(), scale, flip);
        Path rectangle = new Path();
        rectangle.addRect(photo, Path.Direction.CW);
        clip.op(rectangle, Path.Op.INTERSECT);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawPath(clip, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(image, cover(image, photo.width() / photo.height()), photo, paint);
        return result;
    }

    /**
     * Maps only the three rotation tags to degrees. Mirrored or transposed tags, a missing tag and
     * unreadable files all give 0.
     */
    private static int rotation(File file) {
        try {
            int value = new ExifInterface(file.getPath()).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (value == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            }
            if (value == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            }
            if (value == ExifInterface.ORIENTATION_ROTATE_270) {
                return 270;
            }
        } catch (IOException | RuntimeException ignored) {
            return 0;
        }
        return 0;
    }

    /**
     * Doubles the factor while halving again would still keep both dimensions at or above the
     * request. For 4000x3000 with a 500x500 request, the factor becomes 2 and then 4, and stops
     * there because 3000 / 8 = 375 is under 500. The decode is then 1000x750. Requests of 0 count
     * as 1.
     */
    private static int sample(int width, int height, int desiredWidth, int desiredHeight) {
        int sample = 1;
        while (width / (sample * 2) >= Math.max(1, desiredWidth)
                && height / (sample * 2) >= Math.max(1, desiredHeight)) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Returns the density unless the requested pixel area exceeds a quarter of the screen area. In
     * that case the density is reduced by the square root of the ratio, so the area equals that
     * quarter. Example: a 1080x2400 screen gives a target of 648000. At density 3, a 400x300 dp
     * sheet is 1200x900 = 1080000 pixels, so the scale is 3 * sqrt(0.6) ≈ 2.32, about 930x697
     * pixels.
     */
    private static float scale(Context context, float widthDp, float heightDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float displayPixels = (float) metrics.widthPixels * metrics.heightPixels;
        float targetPixels = displayPixels / 4.0f;
        float density = metrics.density;
        float requestedPixels = widthDp * density * heightDp * density;
        if (requestedPixels <= targetPixels) {
            return density;
        }
        return density * (float) Math.sqrt(targetPixels / requestedPixels);
    }

    private static Path sheet(Shape shape, float width, float height, float scale, boolean flip) {
        // The radius is capped at half the shorter side so opposite arcs cannot overlap.
        float cornerRadius = Math.min(shape.radius * scale, Math.min(width, height) / 2f);
        Path path = new Path();
        if (shape.notch == 0) {
            path.addRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, Path.Direction.CW);
            return path;
        }

        // The cut-out is a notchDepth square at the top-right corner. The outline is traced
        // clockwise from the top-left: along the top to the notch, a convex corner down, a concave
        // corner back toward the right, a convex corner onto the right edge, then the bottom
        // corners.
        float notchDepth = shape.notch * scale;
        float outer = shape.outer * scale;
        float inner = shape.inner * scale;
        path.moveTo(0, cornerRadius);
        path.arcTo(new RectF(0, 0, cornerRadius * 2, cornerRadius * 2), 180, 90);
        float notchLeft = width - notchDepth;
        path.lineTo(notchLeft - outer, 0);
        path.arcTo(new RectF(notchLeft - outer * 2, 0, notchLeft, outer * 2), 270, 90);
        path.lineTo(notchLeft, notchDepth - inner);
        // The negative sweep bends this arc the other way, producing the concave inner corner.
        path.arcTo(new RectF(notchLeft, notchDepth - inner * 2, notchLeft + inner * 2, notchDepth),
                180, -90);
        path.lineTo(width - outer, notchDepth);
        path.arcTo(new RectF(width - outer * 2, notchDepth, width, notchDepth + outer * 2), 270, 90);
        path.lineTo(width, height - cornerRadius);
        path.arcTo(new RectF(width - cornerRadius * 2, height - cornerRadius * 2, width, height),
                0, 90);
        path.lineTo(cornerRadius, height);
        path.arcTo(new RectF(0, height - cornerRadius * 2, cornerRadius * 2, height), 90, 90);
        path.close();

        if (flip) {
            Matrix matrix = new Matrix();
            // Reflects across the vertical center line, moving the notch to the top-left.
            matrix.setScale(-1, 1, width / 2f, 0);
            path.transform(matrix);
        }
        return path;
    }

    /**
     * inScaled false keeps the resource's own pixel size regardless of screen density. A request
     * width of 0 or less decodes at full size without a bounds pass.
     */
    private static Bitmap decode(Resources resources, int resId, int reqWidth, int reqHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            if (reqWidth > 0) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(resources, resId, options);
                options.inSampleSize = sample(options.outWidth, options.outHeight, reqWidth, reqHeight);
                options.inJustDecodeBounds = false;
            }
            return BitmapFactory.decodeResource(resources, resId, options);
        } catch (RuntimeException | OutOfMemoryError exception) {
            return null;
        }
    }

    /**
     * Sheet outlines with sizes in dp: corner radius, notch depth, convex notch-corner radius and
     * concave notch-corner radius. A notch of 0, as in LINE, gives a plain rounded rectangle.
     */
    public enum Shape {
        CARD(24f, 54f, 16f, 30f), TILE(24f, 36f, 10.666667f, 20f), LINE(24f, 0f, 0f, 0f);

        final float radius;
        final float notch;
        final float outer;
        final float inner;

        Shape(float radius, float notch, float outer, float inner) {
            this.radius = radius;
            this.notch = notch;
            this.outer = outer;
            this.inner = inner;
        }
    }
}
