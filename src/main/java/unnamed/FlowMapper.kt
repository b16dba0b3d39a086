/*
 * Chooses, by operator index, the collector that wraps each upstream value before it reaches the
 * downstream collector. Most indices pick a FlowCollectorAdapter with a fixed code that differs
 * from the index; for example, index 3 uses code 7. Index 9 uses a CollectorState and index 10 a
 * FlowTransformer, each with a fresh StateRef per collection. The suppression lets the code name
 * AbortFlowException, an internal kotlinx.coroutines type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

public class FlowMapper(
    val upstream: Flow<Any?>,
    val operatorIndex: Int,
) : Flow<Any?> {
  override suspend fun collect(collector: FlowCollector<Any?>) {
    when (operatorIndex) {
      // Only indices 0 to 2 pass their own number as the adapter code.
      0 -> upstream.collect(FlowCollectorAdapter(collector, 0))
      1 -> upstream.collect(FlowCollectorAdapter(collector, 1))
      2 -> upstream.collect(FlowCollectorAdapter(collector, 2))
      3 -> upstream.collect(FlowCollectorAdapter(collector, 7))
      4 -> upstream.collect(FlowCollectorAdapter(collector, 9))
      5 -> upstream.collect(FlowCollectorAdapter(collector, 10))
      6 -> upstream.collect(FlowCollectorAdapter(collector, 11))
      7 -> upstream.collect(FlowCollectorAdapter(collector, 14))
      8 -> upstream.collect(FlowCollectorAdapter(collector, 15))
      9 ->
          upstream.collect(
              CollectorState(
                  StateRef(),
                  collector,
                  3,
              )
          )
      10 -> {
        // A new marker for each collect call lets this transformer's abort be told apart from an
        // abort of an enclosing flow.
        val ownershipMarker = Any()
        val state = StateRef()
        try {
          upstream.collect(
              FlowTransformer(
                  state,
                  collector,
                  ownershipMarker,
                  1,
              )
          )
        } catch (e: AbortFlowException) {
          // Only an abort raised for this collection is swallowed.
          if (e.owner !== ownershipMarker) {
            // An abort owned by another collection is rethrown so that the operator that raised it
            // still stops its flow.
            throw e
          }
        }
      }
      11 -> upstream.collect(FlowCollectorAdapter(collector, 16))
      12 -> upstream.collect(FlowCollectorAdapter(collector, 17))
      13 -> upstream.collect(FlowCollectorAdapter(collector, 19))
      14 -> upstream.collect(FlowCollectorAdapter(collector, 21))
      15 -> upstream.collect(FlowCollectorAdapter(collector, 22))
      16 -> upstream.collect(FlowCollectorAdapter(collector, 24))
      // Any other index, negative ones included, falls back to code 26.
      17 -> upstream.collect(FlowCollectorAdapter(collector, 25))
      else -> upstream.collect(FlowCollectorAdapter(collector, 26))
    }
  }
}
