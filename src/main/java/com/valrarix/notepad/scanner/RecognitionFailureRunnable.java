/*
 * Wraps one of two ScanTextIndexer failure steps as a Runnable, and the constructor used decides
 * which one runs.
 */
package com.valrarix.notepad.scanner;

import android.content.Context;

public final class RecognitionFailureRunnable implements Runnable {
    public final int kind;
    public final Context context;
    public final String pageId;
    public final boolean modelUnavailable;

    /**
     * The boolean-first argument order builds kind 0, which runs reportRecognitionFailure: it
     * saves status 3 unless the model is unavailable, then posts finishRecognition.
     */
    public RecognitionFailureRunnable(boolean modelUnavailable, Context context, String pageId) {
        this.kind = 0;
        this.modelUnavailable = modelUnavailable;
        this.context = context;
        this.pageId = pageId;
    }

    /**
     * The boolean-last order builds kind 1, which runs finishRecognition. When modelUnavailable is
     * true, the indexer clears its whole queue instead of moving to the next page.
     */
    public RecognitionFailureRunnable(Context context, String pageId, boolean modelUnavailable) {
        this.kind = 1;
        this.context = context;
        this.pageId = pageId;
        this.modelUnavailable = modelUnavailable;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ScanTextIndexer.reportRecognitionFailure(this.context, this.pageId,
                        this.modelUnavailable);
                return;
            default:
                ScanTextIndexer.finishRecognition(this.context, this.pageId,
                        this.modelUnavailable);
        }
    }
}
