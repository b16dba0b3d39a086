package com.valrarix.notepad.scanner;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.valrarix.notepad.R;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Minimal thumbnail loader for scans.
 *
 * A small fixed pool decodes off the main thread; results land in a memory {@link LruCache}.
 */
final class ScanImageLoader {

    /**
     * Two decoder threads are shared by every view and are never shut down.
     */
    private static final ExecutorService DECODER = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    // An eighth of the heap, capped at 48 MB, measured in bitmap bytes.
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8L, 48L * 1024L * 1024L)) {
        @Override
        public int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private ScanImageLoader() {
    }

    /**
     * Loads {@code file} into {@code view}, decoded for {@code maxDimensionPx}; the cache is keyed
     * by file and size. {@code onLoaded} runs once the image is actually set — not before, so a
     * caller can defer other work until the page it needs has content.
     */
    public static void load(ImageView view, File file, int maxDimensionPx, Runnable onLoaded) {
        if (file == null) {
            view.setTag(R.id.scanner_image_key, null);
            view.setImageDrawable(null);
            return;
        }

        // The size is part of the key, so the same file at 96px and at 160px is cached as two
        // entries.
        String key = file.getAbsolutePath() + "@" + maxDimensionPx;

        // Tag first, so a fling that rebinds the view cannot deliver a stale bitmap.
        view.setTag(R.id.scanner_image_key, key);

        Bitmap cached = CACHE.get(key);

        if (cached != null) {
            view.setImageBitmap(cached);
            if (onLoaded != null) onLoaded.run();
            return;
        }

        // This clears any previous bitmap so a recycled view does not show the old scan while
        // decoding.
        view.setImageDrawable(null);

        DECODER.execute(() -> {
            Bitmap bitmap = ScanImages.decodeUpright(file, maxDimensionPx);

            // On a failed decode, the view stays empty and onLoaded never runs.
            if (bitmap == null) return;

            CACHE.put(key, bitmap);

            MAIN.post(() -> {
                // This drops the result if the view was rebound to another key or cleared to null
                // meanwhile.
                if (!key.equals(view.getTag(R.id.scanner_image_key))) return;
                view.setImageBitmap(bitmap);
                if (onLoaded != null) onLoaded.run();
            });
        });
    }

    public static void load(ImageView view, File file, int maxDimensionPx) {
        load(view, file, maxDimensionPx, null);
    }
}
