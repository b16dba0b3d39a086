/*
 * Runs the producer block through AdStateFlow, then fails with IllegalStateException if the block
 * returned while its channel was still open for sending. copyWith rebuilds the same producer with
 * new settings.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class CallbackProducer<T>(
    val block: Continuation3,
    context: CoroutineContext,
    capacity: Int,
    overflow: OverflowPolicy
) : AdStateFlow<T>(block, context, capacity, overflow, 0) {
    override suspend fun produce(scope: ScopeHolder) {
        super.produce(scope)
        // The check runs only after super.produce returns, so an open channel here means the block
        // ended without awaiting close.
        if (!scope.channel.isClosedForSend()) {
            throw IllegalStateException("'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
                    "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                    "See callbackFlow API documentation for the details.")
        }
    }
    override fun copyWith(context: CoroutineContext, capacity: Int, overflow: OverflowPolicy): AdStateFlow<T> =
        CallbackProducer(block, context, capacity, overflow)
}
