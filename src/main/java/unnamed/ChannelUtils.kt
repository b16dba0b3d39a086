package unnamed

import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume

/**
 * Suspends until the producer's channel is closed and then runs [block]; [block] also runs when the
 * wait ends with an exception.
 */
suspend fun awaitClose(producer: ProducerScopeImpl, block: () -> Unit) {
    // Must run in the producer's own coroutine, since it waits for that producer's channel to
    // close.
    if (coroutineContext[Job.Key] !== producer) {
        throw IllegalStateException("awaitClose() can only be invoked from the producer context")
    }
    try {
        suspendCancellableCoroutine<Unit> { continuation ->
            producer.channel.invokeOnClose { continuation.resume(Unit) }
        }
    } finally {
        block()
    }
}
