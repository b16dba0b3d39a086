package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ClaimOnceGate extends GateBase {

    public final AtomicReference owner = new AtomicReference(null);

    @Override
    public final boolean claimSlot(GateOwner gateOwner) {
        if (owner.get() != null) {
            return false;
        }
        owner.set(SlotMarkers.TAKEN);
        return true;
    }

    @Override
    public final Continuation2[] freeSlot(GateOwner gateOwner) {
        owner.set(null);
        return EmptyArrays.CONTINUATIONS;
    }
}
