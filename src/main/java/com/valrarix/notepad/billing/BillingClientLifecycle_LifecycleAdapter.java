package com.valrarix.notepad.billing;

import unnamed.ee2;
import unnamed.fr3;
import unnamed.x73;
import unnamed.z83;

public class BillingClientLifecycle_LifecycleAdapter implements ee2 {
    final BillingClientLifecycle mReceiver;

    public BillingClientLifecycle_LifecycleAdapter(BillingClientLifecycle receiver) {
        this.mReceiver = receiver;
    }

    /**
     * Only ON_CREATE and ON_DESTROY reach the receiver. Any onAny call and every other event do
     * nothing.
     */
    @Override // unnamed.ee2
    public void callMethods(z83 owner, x73 event, boolean onAny, fr3 logger) {
        boolean hasLogic = logger != null;
        if (onAny) {
            return;
        }
        if (event == x73.ON_CREATE) {
            // With a non-null logger, the call runs only when logger.a accepts the method name.
            // With no logger, it always runs.
            if (!hasLogic || logger.a("create")) {
                this.mReceiver.create();
            }
        } else if (event == x73.ON_DESTROY) {
            if (!hasLogic || logger.a("destroy")) {
                this.mReceiver.destroy();
            }
        }
    }
}
