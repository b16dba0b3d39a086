/*
 * Sends process lifecycle events to NotepadApplication: ON_STOP calls onMoveToBackground and
 * ON_START calls onMoveToForeground. When a validator is given, each method runs only if
 * approveCall allows it for that event.
 */
package com.valrarix.notepad;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class NotepadApplication_LifecycleAdapter implements GeneratedAdapter {

    final NotepadApplication mReceiver;

    public NotepadApplication_LifecycleAdapter(NotepadApplication receiver) {
        this.mReceiver = receiver;
    }

    // Dispatches ON_STOP and ON_START to the receiver, skipping methods the validator reports as already called.
    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger validator) {
        final boolean hasCallerSupportInterface = validator != null;
        // Neither method handles the ON_ANY pass, so it returns without calling anything.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasCallerSupportInterface || validator.approveCall("onMoveToBackground", 1)) {
                mReceiver.onMoveToBackground();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasCallerSupportInterface || validator.approveCall("onMoveToForeground", 1)) {
                mReceiver.onMoveToForeground();
            }
            return;
        }
    }
}
