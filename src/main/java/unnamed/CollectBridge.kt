/*
 * Forwards emitted values to upstream, and collect runs the block against a CollectScope bound to
 * the current coroutine context. The scope's intercepted state is released whether the block
 * completes or throws. When upstream is itself a bridge, its collect then runs.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.FlowCollector

internal class CollectBridge<T>(
    private val upstream: FlowCollector<Any?>,
    private val block: suspend FlowCollector<T>.() -> Unit,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        upstream.emit(value)
    }

    suspend fun collect() {
        val scope = CollectScope<T>(
            upstream = upstream,
            context = coroutineContext,
        )

        try {
            block(scope)
        } catch (e: Throwable) {
            // Released before rethrowing, so a failing block still cleans up.
            scope.releaseIntercepted()
            throw e
        }

        scope.releaseIntercepted()

        // A wrapped bridge runs its own block after this one
        when (val collector = upstream) {
            is CollectBridge<*> -> collector.collect()
        }
    }
}
