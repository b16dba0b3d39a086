/*
 * Forwards a background dialog's dismissal, with the chosen Background, to a static handler on
 * PreferenceScreenFragment$17; it holds no state.
 */
package com.valrarix.notepad.settings;

import com.valrarix.notes.editor.theme.Background;
import com.valrarix.notes.editor.theme.OnDialogCloseListener;

public final class BackgroundDismissListener implements OnDialogCloseListener {

    public BackgroundDismissListener() {
    }

    @Override
    public final void onDialogDismiss(Background background) {
        PreferenceScreenFragment$17.onBackgroundDialogDismiss(background);
    }
}
