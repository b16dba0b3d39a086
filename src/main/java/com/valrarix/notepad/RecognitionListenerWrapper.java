/*
 * Serves as both a text-recognition callback and a scanner save job: the kind tag picks where
 * recognition results go, while run() always builds a Scan from the stored target.
 */
package com.valrarix.notepad;

import com.valrarix.notepad.scanner.Scan;
import com.valrarix.notepad.scanner.ScanStore;
import com.valrarix.richeditor2.textRecognition.ImagePreviewDialogFragment;

import java.util.ArrayList;

public final class RecognitionListenerWrapper implements ImagePreviewDialogFragment.TextRecognitionListener, FragmentScanner.SaveJob {
    // selects which target the callback is forwarded to
    public final int kind;
    public final Object target;

    public RecognitionListenerWrapper(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onRecognitionDone(String text, String secondText) {
        int kind = this.kind;
        Object target = this.target;
        // Kind 0 forwards both strings to AbstractEditFragment$36; any other kind forwards them to
        // FragmentImagePreview$1.
        switch (kind) {
            case 0:
                AbstractEditFragment$36.handleRecognitionResult((AbstractEditFragment$36) target, text, secondText);
                return;
            default:
                FragmentImagePreview$1.handleRecognitionResult((FragmentImagePreview$1) target, text, secondText);
                return;
        }
    }

    @Override
    public Scan run(ScanStore scanStore) {
        // Ignores the kind tag, so this object only works as a SaveJob when built with an
        // ArrayList target; any other target makes the cast throw.
        return FragmentScanner.createScan((ArrayList) this.target, scanStore);
    }
}
