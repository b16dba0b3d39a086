/*
 * Adapts one stored target to two callbacks: open casts it to ActionHistoryFragment and
 * onDownloadFailure casts it to Attachment, so each instance suits only the callback that matches
 * its target's type.
 */
package com.valrarix.notepad.settings;

import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.driveSync.DriveFileHandler;

public final class FragmentCallbackAdapter implements ActionHistoryFragment.PremiumOpener, DriveFileHandler.OnDownloadFailureListener {

    public final Object target;

    public FragmentCallbackAdapter(Object target) {
        this.target = target;
    }

    @Override
    public void open(String source) {
        ActionHistoryFragment.logAndOpenPremium((ActionHistoryFragment) target, source);
    }

    @Override
    public void onDownloadFailure(String name, Exception e) {
        PreferenceSyncFragment$20.logDownloadFailure((Attachment) target, name, e);
    }
}
