/*
 * Guards an optimistic startup path with a stored key. storeKey saves the string from buildKey on
 * the dispatcher, and checkKey later rebuilds that string and compares it with the stored value.
 * On a match, checkKey removes the stored copy and launches a timer coroutine. stop and checkKey
 * share timerJob and initialized, and checkKey resets both first.
 */
package unnamed

import java.util.concurrent.atomic.AtomicBoolean

class MutexRef(val settings: ConfigRef, val storage: KeyStorage, val clock: Logger2, val scope: RefreshScope, val deviceInfo: DeviceInfo, val logger: Clock, val dispatcher: WorkDispatcher) {
    @Volatile
    var timerJob: DeferredRef? = null
    val initialized = AtomicBoolean(false)

    suspend fun storeKey() {
        try { CoroutineLauncher.withContext(dispatcher, MultiStateSuspendLambda(buildKey(), null, 4)) } catch (e: Exception) { logger.log("Optimistic init: failed to store key: ${e.message}", null) }
    }

    // Key parts are joined with '|'
    fun buildKey(): String { return listOf((settings as NativeParsingSource).identifier() ?: "", "4.22.0", deviceInfo.lazyIdentifier.value as String).joinToString("|") }

    fun stop(runCleanup: Boolean) { initialized.set(true); timerJob?.cancel(null); if (runCleanup) CoroutineLauncher.launch(scope, null, null, CoroutineTaskWorker(this, null, 5), 3) }
    suspend fun checkKey(): Boolean {
        timerJob?.cancel(null); timerJob = null; initialized.set(false)
        // A timer of zero or below turns the check off before any storage access.
        val timerMs = (settings as NativeParsingSource).configuration().optimisticInitTimerMs(); if (timerMs <= 0) return false
        val expectedKey = try { buildKey() } catch (e: Exception) { logger.log("Optimistic init: failed to read key: ${e.message}", null); return false }
        val storedKey = try { CoroutineLauncher.withContext(dispatcher, StateRequest(2, null, 0)) as String? } catch (e: Exception) { logger.log("Optimistic init: failed to read key: ${e.message}", null); return false }
        // A missing stored key never matches, because buildKey always returns a string.
        if (storedKey != expectedKey) return false
        // A failed removal is only logged, and the timer is still armed.
        try { CoroutineLauncher.withContext(dispatcher, StateRequest(2, null, 1)) } catch (e: Exception) { logger.log("Optimistic init: failed to delete key: ${e.message}", null) }
        timerJob = CoroutineLauncher.launch(scope, null, null, TimerCallback(timerMs, this, null), 3)
        logger.log("Optimistic init: timer armed for ${timerMs}ms", null); return true
    }
}
