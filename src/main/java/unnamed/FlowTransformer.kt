/*
 * Routes each value emitted into this collector to one of four behaviours, chosen by an integer
 * tag that is fixed at construction. The three untyped fields hold different objects for each tag.
 * The first constructor sets tag 3, the third sets tag 2, and the second takes the tag from its
 * caller. Each field's meaning therefore depends on which constructor built the object.
 */
package unnamed

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector

class FlowTransformer : FlowCollector<Any?> {
    val tag: Int
    val scope: Any?
    val flowState: Any?
    val collector: Any?

    constructor(collector: FlowCollector<Any?>, context: CoroutineContext) {
        this.tag = 3
        this.scope = context
        this.flowState = ThreadContextHelper.contextElements(context)
        this.collector = MultiStepSuspendLambda(collector, null, 5)
    }

    override suspend fun emit(value: Any?) {
        when (tag) {
            0 -> {
                // Once the shared flag is set, every later value is forwarded without calling the
                // predicate again. Until then, values for which the predicate returns true are
                // dropped, and the first value it rejects opens the gate.
                if ((scope as BooleanHolder).value) {
                    (flowState as FlowCollector<Any?>).emit(value)
                } else {
                    val filterOp = collector as suspend (Any?) -> Any?
                    val skip = filterOp(value)
                    if (skip as Boolean) {
                        return
                    }
                    (scope as BooleanHolder).value = true
                    (flowState as FlowCollector<Any?>).emit(value)
                }
            }
            1 -> {
                val counter = scope as IntHolder
                // The counter is incremented before the comparison, so a counter starting at 0
                // yields index 1 for the very first value, which then goes to emitAndAbort rather
                // than to the collector.
                val index = ++counter.value
                val fc = flowState as FlowCollector<Any?>
                if (index < 1) {
                    fc.emit(value)
                } else {
                    FlowAbort.emitAndAbort(fc, value, collector)
                }
            }
            2 -> {
                val fc = flowState as FlowCollector<Any?>
                val source = value as Set<*>
                val resolved = StateResolver.resolve(scope as StateSource, true, collector as StateOptions)
                fc.emit(resolved)
            }
            else -> {
                // Tag 3 passes the value, the thread context elements captured at construction and
                // the wrapped collector to runUndispatched, using the stored context.
                UndispatchedHelper.runUndispatched(
                    scope as CoroutineContext,
                    value,
                    flowState,
                    collector as MultiStepSuspendLambda,
                )
            }
        }
    }

    constructor(value: Serializable, collector: FlowCollector<Any?>, flowState: Any?, tag: Int) {
        this.tag = tag
        this.scope = value
        this.flowState = collector
        this.collector = flowState
    }

    constructor(collector: FlowCollector<Any?>, source: StateSource, options: StateOptions) {
        this.tag = 2
        this.flowState = collector
        this.scope = source
        this.collector = options
    }
}
