/*
 * A Runnable that holds one print write-result callback and, when run, passes it to a helper
 * chosen by mode. Mode 0 reports an empty-output failure through the image adapter, mode 1 reports
 * the image adapter's finished write, and any other value reports the PDF adapter's finished
 * write.
 */
package com.valrarix.notepad.utils;

import android.print.PrintDocumentAdapter;

// Hands a print write-result callback to one of the print adapters' helpers; mode picks which.
public final class WriteResultTask implements Runnable {
    public final int mode;
    public final PrintDocumentAdapter.WriteResultCallback callback;

    /**
     * Arguments come callback first and mode second, the reverse of the field order.
     */
    public WriteResultTask(PrintDocumentAdapter.WriteResultCallback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        PrintDocumentAdapter.WriteResultCallback callback = this.callback;
        // Any mode other than 0 or 1, including negative values, takes the PDF branch.
        switch (mode) {
            case 0:
                PrintUtils.ImageFileAdapter.reportWriteFailedEmpty(callback);
                return;
            case 1:
                PrintUtils.ImageFileAdapter.reportWriteFinished(callback);
                return;
            default:
                PrintUtils.PdfFileAdapter.reportWriteFinished(callback);
                return;
        }
    }
}
