/*
 * Implements several small flow operators in one collector, choosing the logic by kind on each
 * emit. The kinds filter by matching ids or names, drop the first value, pass values while a
 * predicate holds, stop at the first match, run a side effect, pick out an activity event or
 * intersect string filters. The stopping kinds throw AbortFlowException with this collector as
 * owner.
 */
package unnamed

import com.unity3d.ads.adplayer.FullScreenWebViewDisplay
import kotlinx.coroutines.flow.internal.AbortFlowException
import java.io.Serializable

/** Flow collector whose behaviour is selected by [kind]; [first] and [second] hold that behaviour's operands. */
class CollectorState(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : AdEventFlow {

    /**
     * This constructor swaps the argument order, so downstream becomes first and the Serializable
     * becomes second.
     */
    constructor(serializable: Serializable, downstream: AdEventFlow, kind: Int) : this(kind, downstream, serializable)

    override suspend fun emit(value: Any) {
        when (kind) {
            0 -> {
                if ((value as AdEventState).id == (second as FlowOwner).id) (first as AdEventFlow).emit(value)
            }
            1 -> {
                val dh = value as AdEventState
                if (dh is OpportunityEvent) {
                    // The context's opportunity id is raw bytes, so it is turned into a UUID
                    // string before it is compared with the event id.
                    val opId = UuidConverter.fromBytes((second as AdContext).opportunityId).toString()
                    if (dh.id == opId) (first as AdEventFlow).emit(value)
                }
            }
            2 -> {
                if ((value as StateMarker).transportName == (second as DisplayRecoveryHandler).transportName) (first as AdEventFlow).emit(value)
            }
            3 -> {
                // skip first element using a counter
                val counter = second as IntCounter
                // With the counter at 0, the first value only raises it to 1. Every later value
                // passes because count stays at 1 or more.
                if (counter.count >= 1) (first as AdEventFlow).emit(value) else counter.count++
            }
            4 -> {
                if ((second as SuspendPredicate).invoke(value) as Boolean) (first as AdEventFlow).emit(value) else throw AbortFlowException(this)
            }
            5 -> {
                val pred = first as Continuation3
                // The first matching value is stored in the holder before aborting, and values
                // that do not match are dropped silently.
                if (pred.invoke(value) as Boolean) {
                    (second as ErrorHolder).value = value
                    throw AbortFlowException(this)
                }
            }
            6 -> {
                (second as Continuation3).invoke(value)
                (first as AdEventFlow).emit(value)
            }
            7 -> {
                val msg = (value as EventBatch)
                (second as ActivityAdFlow)
                val ev = msg.events.firstOrNull { it is ActivityEvent } as? ActivityEvent ?: return
                (first as AdEventFlow).emit(ev)
            }
            8 -> {
                if ((value as AdEventState).id == (second as FullScreenWebViewDisplay).a) (first as AdEventFlow).emit(value)
            }
            9 -> {
                val set = (value as Set<String>)
                val filters = (second as Array<String>)
                val out = CollectedSet()
                // Each filter is added once for every element it matches, and an empty result
                // emits nothing.
                for (f in filters) for (t in set) if (TextMatch.matches(f, t, true)) out.add(f)
                val result = SetFactory.build(out)
                if (result.backingMap.isNotEmpty()) (first as AdEventFlow).emit(result)
            }
            else -> {
                (first as ConstraintUpdater).update(second as ConstraintState, value as ConstraintEvent)
            }
        }
    }
}
