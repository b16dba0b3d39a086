package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Holds the collaborators used to decide whether a stored payload is available,
 * possibly after waiting for initialization to finish.
 */
class CacheGate(
    val configSource: ConfigSource,
    val keyValueStore: KeyValueStore,
    val connectionChecker: ConnectionChecker,
    val clockSource: ClockSource,
    val scope: RefreshScope,
    val initStateSource: InitStateSource,
    val eventSink: EventSink,
    val networkMonitor: NetworkMonitor,
    val requestFactory: RequestFactory,
    val payloadStore: PayloadStore,
    val analyticsSink: AnalyticsSink,
    val delayScheduler: AdLoader,
    val consentChecker: AdCache,
    val initializationMonitor: Tracker,
    val nonFatalReporter: Context2,
    val lockMonitor: Executor2,
    val coroutineScope: CoroutineScope,
    val networkConfigProvider: Cache
) {

    companion object {
        /**
         * Returns the stored payload together with how it was obtained: already stored,
         * initialization already finished, arrived while waiting for initialization,
         * or the deadline passed.
         *
         * Waits at most [timeoutMs] minus the time already elapsed on [timeoutCancellable].
         */
        @JvmStatic
        suspend fun resolveStatus(gate: CacheGate, timeoutCancellable: TimerRef, timeoutMs: Int): PairResult {
            val payloadStore = gate.payloadStore
            // A non-empty store wins before any initialization state is read, so a payload stored
            // earlier is returned without waiting.
            var storedPayload = (payloadStore as DefaultPayloadStore).storedPayloads()
            if (storedPayload.isNotEmpty()) {
                return PairResult(storedPayload, ResolveStatus.STORED)
            }

            // Any state other than not-initialized or initializing counts as finished, so no wait
            // happens once initialization has ended either way.
            val stillInitializing = arrayOf(InitState.NOT_INITIALIZED, InitState.INITIALIZING)
                .contains(InitStateReader.current(gate.initStateSource))
            if (!stillInitializing) {
                return PairResult(storedPayload, ResolveStatus.INIT_FINISHED)
            }

            // The budget is shared with earlier work on the same timer: with timeoutMs 5000 and
            // 1200 ms already elapsed, the wait is at most 3800 ms.
            val remainingMs = timeoutMs - TimerRefs.elapsedMillis(timeoutCancellable)
            val initStateResult = withTimeoutOrNull(remainingMs.toLong()) {
                gate.eventSink.awaitInitState()
            } as InitState?

            storedPayload = (payloadStore as DefaultPayloadStore).storedPayloads()
            // A payload outranks the initialization result, so a payload that arrived is reported
            // as ARRIVED even if the state also changed.
            val status = when {
                storedPayload.isNotEmpty() -> ResolveStatus.ARRIVED
                initStateResult != null -> ResolveStatus.INIT_FINISHED
                else -> ResolveStatus.DEADLINE
            }
            return PairResult(storedPayload, status)
        }
    }
}
