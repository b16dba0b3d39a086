/*
 * Runs a block under a time limit held by a TimeoutCoroutine. runWithTimeout schedules the timeout
 * on the context's delay and registers a completion handler wrapping that handle. It then starts
 * the block undispatched inside the coroutine.
 */
package unnamed

import kotlinx.coroutines.TimeoutCancellationException
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

object TimeoutHelper {
    fun runWithTimeout(coroutine: TimeoutCoroutine, block: Continuation3): Any? {
        val timeoutHandle = DelayHelper.delayOf(coroutine.continuation.context).scheduleTimeout(coroutine.timeMillis, coroutine, coroutine.context)
        CompletionHelper.registerCompletionHandler(coroutine, true, NodeHandler(timeoutHandle))
        return ScopeHelper.startUndispatched(coroutine, false, coroutine, block)
    }

    suspend fun withTimeout(timeMillis: Long, block: Continuation3): Any? {
        // The block never runs when the limit is zero or below.
        if (timeMillis <= 0L) throw TimeoutCancellationException("Timed out immediately", null)
        return suspendCoroutineUninterceptedOrReturn { uCont -> runWithTimeout(TimeoutCoroutine(timeMillis, uCont), block) }
    }

    /**
     * The limit is converted before withTimeout's zero check.
     */
    suspend fun withTimeoutDuration(timeMillis: Long, block: Continuation3): Any? { return withTimeout(DelayHelper.toDelayMillis(timeMillis), block) }
    suspend fun withTimeoutOrNull(timeMillis: Long, block: Continuation3): Any? {
        // Unlike withTimeout, a non-positive limit returns null without running the block.
        if (timeMillis <= 0L) return null
        // This holds the coroutine created below, so the catch can tell this call's timeout from
        // an outer one that must still propagate.
        val timeoutRef = ErrorHolder(0)
        return try {
            suspendCoroutineUninterceptedOrReturn { uCont ->
                val coroutine = TimeoutCoroutine(timeMillis, uCont)
                timeoutRef.value = coroutine
                runWithTimeout(coroutine, block)
            }
        } catch (e: TimeoutCancellationException) {
            // Only a timeout raised by this call yields null
            if (e.coroutine === timeoutRef.value) null else throw e
        }
    }
}
