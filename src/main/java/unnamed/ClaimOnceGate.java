/*
 * A single-holder gate: claimSlot succeeds only while owner is null, and freeSlot clears owner
 * again so the next claim can succeed; both methods ignore the gateOwner argument.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ClaimOnceGate extends GateBase {

    public final AtomicReference owner = new AtomicReference(null);

    @Override
    public final boolean claimSlot(GateOwner gateOwner) {
        return owner.compareAndSet(null, SlotMarkers.TAKEN);
    }

    @Override
    public final Continuation2[] freeSlot(GateOwner gateOwner) {
        owner.set(null);
        return EmptyArrays.CONTINUATIONS;
    }
}
