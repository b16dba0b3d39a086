package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Holds one conflated state: collectors see the latest value, and intermediate values may be
 * skipped when updates outpace them.
 */
class AtomicRef(value: Any?) : SlotFlowBase(), ValueStream, MutableValueStream, ValueState, FusibleStream {
    @Volatile
    private var `_state$volatile`: Any? = value

    /** Even while idle, odd while the slots are being notified of an update. */
    @JvmField
    var version = 0

    var value: Any?
        get() {
            // Null is stored as NullMarker.VALUE because updateState takes a non-null update and
            // uses a null expect to mean "no expectation".
            val value = UnsafeAccess.UNSAFE.getObjectVolatile(this, STATE_OFFSET)
            return if (value === NullMarker.VALUE) null else value
        }
        set(value) {
            // A null expect makes this an unconditional set.
            updateState(expect = null, update = value ?: NullMarker.VALUE)
        }

    // Returns itself when the requested buffering adds nothing to the conflation of the state
    override fun fuse(context: CoroutineContext, capacity: Int, onBufferOverflow: OverflowPolicy): ValueStream =
        if ((capacity in 0..1 || capacity == -2) && onBufferOverflow == OverflowPolicy.DROP_OLDEST) this
        else StreamFusion.fuseState(this, context, capacity, onBufferOverflow)

    /**
     * Setting the state never suspends or overflows, so this always succeeds.
     */
    override fun tryEmit(value: Any?): Boolean {
        this.value = value
        return true
    }

    /**
     * Never returns normally; it ends only through an exception such as cancellation, and the slot
     * is released in finally.
     */
    override suspend fun collect(collector: ValueCollector): Nothing {
        val slot = allocateSlot() as SharedSlot
        try {
            if (collector is SubscriptionCollector) collector.onSubscribed()
            val job = coroutineContext[Job]
            var oldState: Any? = null
            while (true) {
                val newState = STATE_UPDATER.get(this)
                // Cancellation is checked on every pass, so a collector that is never resumed with
                // a new value still stops once its job is cancelled.
                if (job != null && !job.isActive) throw job.getCancellationException()
                // The null check makes the first pass always emit; after that, states that are
                // equal by equals are not emitted again.
                if (oldState == null || oldState != newState) {
                    collector.emit(if (newState === NullMarker.VALUE) null else newState)
                    oldState = newState
                }
                // Take a pending update if there is one, otherwise suspend until the next one
                if (slot.state.getAndSet(SlotState.NONE) !== SlotState.PENDING) {
                    suspendCancellableCoroutine<Unit> { cont ->
                        if (!slot.state.compareAndSet(SlotState.NONE, cont)) {
                            // an update arrived in the meantime
                            cont.resume(Unit)
                        }
                    }
                }
            }
        } finally {
            freeSlot(slot)
        }
    }

    override suspend fun emit(value: Any?) {
        this.value = value
    }

    /**
     * Both arguments go through NullMarker so that comparing against or setting null works like
     * any other value.
     */
    fun compareAndSetValue(expect: Any?, update: Any?): Boolean =
        updateState(expect = expect ?: NullMarker.VALUE, update = update ?: NullMarker.VALUE)

    @Suppress("ReplaceCallWithBinaryOperator", "UNCHECKED_CAST")
    fun updateState(expect: Any?, update: Any): Boolean {
        var curSlots: Array<SlotBase?>? // benign race, we will not use it
        var curVersion: Int // atomic read of version as the last update
        synchronized(this) {
            val oldState = STATE_UPDATER.get(this)
            if (expect != null && oldState != expect) return false // CAS support
            // Equality uses equals, so an equal but distinct value neither replaces the stored
            // state nor notifies the slots.
            if (oldState == update) return true // fast path -- don't do anything if the state already has this value
            STATE_UPDATER.set(this, update)
            curVersion = version
            // Adding 2 keeps the version odd and lets the running notifier see the change, e.g. 3
            // becomes 5, and the notifier holding 3 loops again.
            if ((curVersion and 1) != 0) { // if version is odd then another update is notifying the slots, let it loop again
                version = curVersion + 2
                return true
            }
            curVersion++ // make it odd, ongoing slot update
            version = curVersion
            curSlots = slots // read current reference to collectors under lock
        }
        /*
           Fire value updates outside of the lock to avoid deadlocks with unconfined coroutines.
           Loop until no new update arrived while the slots were being notified.
         */
        while (true) {
            val slotArray = curSlots as Array<SharedSlot?>?
            if (slotArray != null) {
                for (slot in slotArray) {
                    if (slot == null) continue
                    val state = slot.state
                    while (true) {
                        // A null slot state marks a free slot, which needs no notification.
                        val current = state.get() ?: break // free slot
                        if (current === SlotState.PENDING) break // already pending
                        if (current === SlotState.NONE) {
                            // If the CAS fails, the state changed concurrently and the loop
                            // re-reads it.
                            if (state.compareAndSet(current, SlotState.PENDING)) break
                        } else if (state.compareAndSet(current, SlotState.NONE)) {
                            // a collector is suspended on this slot
                            (current as CancellableContinuation<Unit>).resume(Unit)
                            break
                        }
                    }
                }
            }
            // Take the lock again and check if the version is still the same (no new updates)
            synchronized(this) {
                if (version == curVersion) { // nothing changed, we are done
                    // Adding 1 makes the version even again, e.g. 3 becomes 4.
                    version = curVersion + 1 // make it even (done)
                    return true
                }
                // reread everything for the next loop under the lock
                curVersion = version
                curSlots = slots
            }
        }
    }

    override fun createSlot(): SlotBase = SharedSlot()

    @Suppress("UNCHECKED_CAST")
    override fun createSlotArray(): Array<SlotBase?> = arrayOfNulls<SharedSlot>(2) as Array<SlotBase?>

    companion object {
        @JvmField
        val STATE_UPDATER: AtomicReferenceFieldUpdater<AtomicRef, Any> =
            AtomicReferenceFieldUpdater.newUpdater(AtomicRef::class.java, Any::class.java, "_state\$volatile")

        // The getter reads through this offset, so it must name the same field as STATE_UPDATER.
        @JvmField
        val STATE_OFFSET: Long =
            UnsafeAccess.UNSAFE.objectFieldOffset(AtomicRef::class.java.getDeclaredField("_state\$volatile"))
    }
}
