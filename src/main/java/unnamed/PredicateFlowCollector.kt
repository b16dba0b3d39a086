/*
 * Passes each value, together with the downstream collector, to a predicate and aborts collection
 * once it returns false.
 */
package unnamed

import kotlinx.coroutines.flow.internal.AbortFlowException

class PredicateFlowCollector(
    val predicate: DownloadCallback,
    val downstream: AdEventFlow,
) : AdEventFlow {
    override suspend fun emit(value: Any) {
        if (!(predicate.invoke(downstream, value) as Boolean)) {
            throw AbortFlowException(this)
        }
    }
}
