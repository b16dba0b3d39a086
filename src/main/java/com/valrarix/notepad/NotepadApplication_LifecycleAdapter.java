package com.valrarix.notepad;

import unnamed.ee2;
import unnamed.fr3;
import unnamed.x73;
import unnamed.z83;

/**
 * Routes lifecycle events to NotepadApplication. A null validator lets every handler run.
 * Otherwise a handler runs only when the validator accepts its name.
 */
public class NotepadApplication_LifecycleAdapter implements ee2 {

    final NotepadApplication mReceiver;

    public NotepadApplication_LifecycleAdapter(NotepadApplication receiver) {
        this.mReceiver = receiver;
    }

    // Dispatches ON_STOP and ON_START to the receiver, skipping methods the validator reports as already called.
    @Override
    public void callMethods(z83 owner, x73 event, boolean onAny, fr3 validator) {
        final boolean hasCallerSupportInterface = validator != null;
        // No handler is bound to every event, so calls flagged onAny do nothing.
        if (onAny) {
            return;
        }
        if (event == x73.ON_STOP) {
            if (!hasCallerSupportInterface || validator.a("onMoveToBackground")) {
                mReceiver.onMoveToBackground();
            }
            return;
        }
        if (event == x73.ON_START) {
            if (!hasCallerSupportInterface || validator.a("onMoveToForeground")) {
                mReceiver.onMoveToForeground();
            }
            return;
        }
    }
}
