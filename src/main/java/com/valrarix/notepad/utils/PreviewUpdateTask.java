/*
 * A Runnable that carries two untyped payloads and, when run, casts them according to mode. Mode 0
 * passes a write callback and a Throwable to the image adapter's error report. Mode 1 passes a
 * callback and an IOException to the PDF adapter's failure report. Any other value refreshes an
 * ImageView from an Attachment.
 */
package com.valrarix.notepad.utils;

import android.print.PrintDocumentAdapter;
import android.widget.ImageView;

import com.valrarix.notepad.domain.Attachment;

import java.io.IOException;

// Reports a print write error or updates an attachment preview; mode picks which.
public final class PreviewUpdateTask implements Runnable {
    public final int mode;
    public final Object first;
    public final Object second;

    public PreviewUpdateTask(int mode, Object first, Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        Object second = this.second;
        Object first = this.first;
        // The casts are unchecked, so first and second must have the types the chosen mode expects
        // or run throws ClassCastException.
        switch (mode) {
            case 0:
                PrintUtils.ImageFileAdapter.reportWriteError((PrintDocumentAdapter.WriteResultCallback) first, (Throwable) second);
                return;
            case 1:
                PrintUtils.PdfFileAdapter.reportWriteFailure((PrintDocumentAdapter.WriteResultCallback) first, (IOException) second);
                return;
            default:
                Tools$2.updateImagePreview((Attachment) first, (ImageView) second);
                return;
        }
    }
}
