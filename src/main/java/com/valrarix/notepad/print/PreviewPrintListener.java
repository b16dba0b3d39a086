/*
 * Passes each print result to NotePrintPreviewDialog.handlePrintResult, true when the job was
 * judged sent.
 */
package com.valrarix.notepad.print;

public final class PreviewPrintListener
        implements NotePrinter.PrintListener {
    @Override
    public final void onPrintFinished(boolean printed) {
        NotePrintPreviewDialog.handlePrintResult(printed);
    }
}
