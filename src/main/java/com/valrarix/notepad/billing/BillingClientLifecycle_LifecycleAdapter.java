/*
 * Forwards lifecycle events to BillingClientLifecycle: ON_CREATE calls create(), ON_DESTROY calls
 * destroy(), and every other event is ignored.
 */
package com.valrarix.notepad.billing;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class BillingClientLifecycle_LifecycleAdapter implements GeneratedAdapter {
    /**
     * The receiver is fixed at construction and gets every forwarded call.
     */
    final BillingClientLifecycle mReceiver;

    public BillingClientLifecycle_LifecycleAdapter(BillingClientLifecycle receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogic = logger != null;
        // Calls flagged as ON_ANY return at once, so only the specific create and destroy events
        // reach the receiver.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // With a non-null logger, the call runs only when logger.approveCall accepts the method name.
            // With no logger, it always runs.
            if (!hasLogic || logger.approveCall("create", 1)) {
                this.mReceiver.create();
            }
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogic || logger.approveCall("destroy", 1)) {
                this.mReceiver.destroy();
            }
        }
    }
}
