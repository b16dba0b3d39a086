package com.valrarix.notepad.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.valrarix.richeditor2.textRecognition.RecognizedLine;
import com.valrarix.richeditor2.textRecognition.TextRecognitionManager;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;


/**
 * Runs text recognition on scan pages and stores the recognized lines (as JSON) together with their plain text.
 * One page is processed at a time.
 */
public final class ScanTextIndexer {
    /** Long-edge cap, in pixels, for the bitmap decoded for recognition. */
    static final int RECOGNITION_MAX_SIDE = 2048;

    /**
     * All queue state below is touched only from callbacks posted to this handler, so the main
     * thread serializes it without locks.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Page ids waiting to be processed, in arrival order.
     */
    private static final ArrayDeque<String> QUEUE = new ArrayDeque<>();
    /**
     * Mirrors QUEUE plus the page in progress, so a page already queued or running is not added
     * twice.
     */
    private static final Set<String> QUEUED = new HashSet<>();
    /**
     * True while one page is between next() and finishPage(); keeps processing to one page at a
     * time.
     */
    private static boolean running;

    private ScanTextIndexer() {
    }

    public static Handler mainHandler() {
        return MAIN;
    }

    /** Queues every page that is still waiting for text recognition. */
    public static void indexPending(Context context) {
        Context appContext = context.getApplicationContext();
        ScanStore.io().execute(() -> enqueuePendingPages(appContext));
    }

    public static void enqueuePendingPages(Context context) {
        // Runs on the io executor; the ids are handed back to the main thread so queue state is
        // only changed there.
        List<String> pending = ScanStore.get(context).getPageIdsWaitingForText();
        MAIN.post(() -> enqueuePages(context, pending));
    }

    /**
     * Queues the given page ids, skipping ones already queued, and starts processing.
     */
    public static void enqueuePages(Context context, List<String> pageIds) {
        for (String pageId : pageIds) {
            // Set.add returns false for a duplicate id, which is then skipped.
            if (QUEUED.add(pageId)) {
                QUEUE.add(pageId);
            }
        }
        next(context);
    }

    private static void next(Context context) {
        // A page is already in flight; finishPage() will pull the next one.
        if (running) {
            return;
        }
        String pageId = QUEUE.poll();
        if (pageId == null) {
            return;
        }
        // Set before handing off so a second enqueue during the background load cannot start a
        // parallel page.
        running = true;
        ScanStore.io().execute(() -> indexPage(context, pageId));
    }

    /**
     * Loads a queued page and hands its image to recognition. A missing or already processed page is finished
     * right away; an image that can't be decoded marks the page as failed (status 3).
     */
    public static void indexPage(Context context, String pageId) {
        ScanStore store = ScanStore.get(context);
        ScanPage page = store.getPage(pageId);
        // Status 0 means pending; anything else was already handled, so the page is only released
        // from the queue.
        if (page == null || page.ocrStatus != 0) {
            MAIN.post(() -> finishPage(context, pageId, true));
            return;
        }
        Bitmap bitmap = ScanImages.decodeUpright(store.resolve(page.imagePath), RECOGNITION_MAX_SIDE);
        if (bitmap == null) {
            // Status 3 marks an undecodable image; it is written before finishing so the page is
            // not picked up again as pending.
            store.saveRecognition(pageId, 3, null, null, 0, 0);
            MAIN.post(() -> finishPage(context, pageId, true));
            return;
        }
        // Recognition is started from the main thread; the decoded bitmap is owned by the
        // callback, which recycles it.
        MAIN.post(() -> recognize(context, pageId, bitmap));
    }

    private static void recognize(Context context, String pageId, Bitmap bitmap) {
        // Size of the bitmap that is recognized, stored alongside the line coordinates.
        int inputWidth = bitmap.getWidth();
        int inputHeight = bitmap.getHeight();
        TextRecognitionManager.recognizeQuietly(bitmap, new TextRecognitionManager.Callback() {
            @Override
            public void onLinesRecognized(List<RecognizedLine> lines) {
                // The bitmap is recycled in both callbacks, so it must not be used after
                // recognition reports back.
                bitmap.recycle();
                ScanStore.io().execute(() -> storeAndFinish(context, pageId, lines, inputWidth,
                        inputHeight));
            }

            @Override
            public void onRecognitionFailed(Exception e) {
                // If the recognition model is unavailable, the page stays pending instead of being marked failed.
                bitmap.recycle();
                final boolean modelUnavailable = TextRecognitionManager.isModelUnavailable(e);
                ScanStore.io().execute(() -> reportRecognitionFailure(context, pageId, modelUnavailable));
            }
        });
    }

    /**
     * A missing model passes completed=false, which clears the queue instead of advancing it.
     */
    static void finishRecognition(Context context, String pageId, boolean modelUnavailable) {
        finishPage(context, pageId, !modelUnavailable);
    }

    static void reportRecognitionFailure(Context context, String pageId, boolean modelUnavailable) {
        if (!modelUnavailable) {
            // Only a real recognition failure marks the page as failed (status 3); when the model is unavailable
            // the page stays pending, matching finishRecognition above.
            ScanStore.get(context).saveRecognition(pageId, 3, null, null, 0, 0);
        }
        mainHandler().post(() -> finishRecognition(context, pageId, modelUnavailable));
    }

    static void storeAndFinish(Context context, String pageId, List<RecognizedLine> lines, int inputWidth, int inputHeight) {
        store(context, pageId, lines, inputWidth, inputHeight);
        mainHandler().post(() -> finishPage(context, pageId, true));
    }

    public static void store(Context context, String pageId,
                      List<RecognizedLine> lines, int width, int height) {
        ScanStore store = ScanStore.get(context);
        // Empty result is stored as status 2 with empty text and no line JSON; status 1 carries
        // both.
        if (lines.isEmpty()) {
            store.saveRecognition(pageId, 2, "", null, width, height);
        } else {
            store.saveRecognition(pageId, 1, ScanPage.linesToText(lines),
                    ScanPage.linesToJson(lines), width, height);
        }
    }

    static void finishPage(Context context, String pageId, boolean completed) {
        QUEUED.remove(pageId);
        // Cleared before next() so the following page can start.
        running = false;
        if (completed) {
            next(context);
        } else {
            // The model is unavailable - drop the rest of the queue rather than running every page into the
            // same failure; those pages stay pending.
            QUEUED.clear();
            QUEUE.clear();
        }
    }
}
