/*
 * Tracks, per purchase token, whether acknowledgement has succeeded and which listeners are
 * waiting on an acknowledgement already under way. Callers call begin, send only when it returns
 * SEND, then call finish and notify the listeners it returns. Every method holds the ledger's
 * lock.
 */
package com.valrarix.notepad.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class AcknowledgeLedger<L> {
    public enum Start { SEND, WAIT, DONE }

    private final Set<String> acknowledged = new HashSet<>();
    private final Map<String, List<L>> inFlight = new HashMap<>();

    public AcknowledgeLedger() {}

    /**
     * A second begin for the same token before finish returns WAIT and adds its listener to the
     * first caller's list.
     */
    public synchronized Start begin(String purchaseToken, L listener) {
        if (acknowledged.contains(purchaseToken)) return Start.DONE;
        List<L> waiters = inFlight.get(purchaseToken);
        if (waiters != null) {
            waiters.add(listener);
            return Start.WAIT;
        }
        List<L> fresh = new ArrayList<>();
        fresh.add(listener);
        inFlight.put(purchaseToken, fresh);
        return Start.SEND;
    }

    public synchronized List<L> finish(String purchaseToken, boolean success) {
        // A failed finish only clears the in-flight entry, so the next begin for that token
        // returns SEND again.
        if (success) acknowledged.add(purchaseToken);
        List<L> waiters = inFlight.remove(purchaseToken);
        return waiters == null ? new ArrayList<>() : waiters;
    }

    public synchronized boolean isAcknowledged(String purchaseToken) {
        return acknowledged.contains(purchaseToken);
    }

    public synchronized void markAcknowledged(String purchaseToken) {
        acknowledged.add(purchaseToken);
    }
}
