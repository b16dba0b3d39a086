package com.valrarix.richeditor2.textRecognition;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.valrarix.notepad.utils.Tools;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


/**
 * Runs text recognition on a bitmap and flattens the result into lines.
 */
public final class TextRecognitionManager {

    private TextRecognitionManager() {
        // no instances
    }

    /** Result sink. */
    public interface Callback {
        void onLinesRecognized(List<RecognizedLine> lines);

        void onRecognitionFailed(Exception exception);
    }

    /** True when the recognizer reports that it is unavailable. */
    public static boolean isModelUnavailable(Exception exception) {
        // Only an MlKitException carrying the UNAVAILABLE code counts; any other exception,
        // including null, yields false.
        return exception instanceof MlKitException
                && ((MlKitException) exception).getErrorCode()
                == MlKitException.UNAVAILABLE;
    }

    /**
     * Runs recognition on {@code bitmap}. Emits a {@code recognize_text_started} event before
     * kicking off the task.
     */
    public static void recognize(Bitmap bitmap, Callback callback) {
        Tools.logEvent("recognize_text_started");
        recognizeQuietly(bitmap, callback);
    }

    /**
     * Same as {@link #recognize} but without the analytics event.
     */
    public static void recognizeQuietly(Bitmap bitmap, Callback callback) {
        TextRecognizer recognizer;
        try {
            // Creating the client can throw; that failure goes to the callback and nothing is left
            // to close.
            recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
        } catch (Exception e) {
            callback.onRecognitionFailed(e);
            return;
        }
        try {
            // Each path closes the recognizer exactly once: the success listener, the failure
            // listener, or the catch when process() itself throws.
            recognizer.process(InputImage.fromBitmap(bitmap, 0))
                    .addOnSuccessListener(result -> {
                        // The recognizer is closed before the callback runs, so an exception
                        // thrown by the callback cannot keep it open.
                        closeQuietly(recognizer);
                        callback.onLinesRecognized(toLines(result));
                    })
                    .addOnFailureListener(e -> {
                        closeQuietly(recognizer);
                        callback.onRecognitionFailed(e);
                    });
        } catch (Exception e) {
            closeQuietly(recognizer);
            callback.onRecognitionFailed(e);
        }
    }

    /**
     * Takes the client through its resource type and casts to the implementation to reach close();
     * a failed cast is swallowed like any other close failure.
     */
    private static void closeQuietly(TextRecognizer recognizer) {
        try {
            recognizer.close();
        } catch (Exception ignored) {
            // Failures while closing are not reported.
        }
    }

    //  Parsing

    /**
     * Flattens the recognized blocks into a list of non-blank lines. Each block's line list is
     * read while holding the block's lock.
     */
    private static List<RecognizedLine> toLines(Text result) {
        List<RecognizedLine> lines = new ArrayList<>();
        // A null result gives an empty list, so onLinesRecognized always receives a non-null list.
        if (result == null) return lines;

        for (Text.TextBlock block : Collections.unmodifiableList(result.getTextBlocks())) {
            List<Text.Line> blockLines;
            // The block's line list reference is read under the block's lock; iteration happens
            // after the lock is released.
            synchronized (block) {
                blockLines = block.getLines();
            }
            for (Text.Line line : blockLines) {
                String text = line.getText() == null ? "" : line.getText();
                // Lines that are null, empty or only whitespace are dropped before any geometry is
                // checked.
                if (text.trim().isEmpty()) {
                    continue;
                }
                Point[] corners = line.getCornerPoints();
                // Fewer than four corner points is treated as no quad and replaced by the bounding
                // box corners.
                if (corners == null || corners.length < 4) {
                    corners = toCorners(line.getBoundingBox());
                }
                // A line with neither a usable quad nor a non-empty bounding box is dropped.
                if (corners != null) {
                    lines.add(new RecognizedLine(text, corners));
                }
            }
        }
        return lines;
    }

    /**
     * Fallback for when recognition returns no 4-point quad: builds the four corners of the
     * axis-aligned line bounds.
     */
    private static Point[] toCorners(Rect box) {
        // Null or zero-area bounds give null, which the caller takes as "skip this line".
        if (box == null || box.isEmpty()) return null;
        // Clockwise from top-left, e.g. (10,20,110,40) gives (10,20),(110,20),(110,40),(10,40).
        return new Point[]{
                new Point(box.left, box.top),
                new Point(box.right, box.top),
                new Point(box.right, box.bottom),
                new Point(box.left, box.bottom)
        };
    }
}
