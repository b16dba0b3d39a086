/*
 * Packages a recognition result, meaning the lines plus the recognized image's width and height,
 * as a Runnable that passes it to one of two storage routines chosen by kind.
 */
package com.valrarix.notepad.scanner;

import android.content.Context;

import java.util.List;

public final class IndexResultRunnable implements Runnable {
    public final int kind;
    public final int width;
    public final int height;
    public final List items;
    public final Context context;
    public final Object target;

    public IndexResultRunnable(Context context, Object target, List items, int width, int height, int kind) {
        this.kind = kind;
        this.context = context;
        this.target = target;
        this.items = items;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        // Kind 0 needs a ScanPage target. Every other kind needs the page id String and calls
        // storeAndFinish, which saves the lines and then posts finishPage so the indexer queue
        // moves on.
        switch (this.kind) {
            case 0:
                ScanTextActivity$2.storeLines(this.context, (ScanPage) this.target,
                        this.items, this.width, this.height);
                return;
            default:
                ScanTextIndexer.storeAndFinish(this.context, (String) this.target,
                        this.items, this.width, this.height);
                return;
        }
    }
}
