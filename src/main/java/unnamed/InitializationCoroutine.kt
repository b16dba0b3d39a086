/*
 * Runs one SDK initialization attempt for a BillingHelper and turns any failure into a single
 * InitializationException. run takes and clears the provider's init flag to decide whether this
 * attempt counts as a retry, waits for readiness, and then runs the request under a two-minute
 * timeout. On success it reports timing through BillingHelper.reportSuccess. On failure it marks
 * the provider FAILED, stores the error, clears readiness, starts a failure block, logs a
 * diagnostic timing event, notifies any registered init listeners when their gate is open, and
 * cleans up the helper.
 */
package unnamed

import com.unity3d.ads.UnityAdsInitModuleListener
import com.unity3d.ads.core.data.model.exception.GatewayException
import com.unity3d.ads.core.data.model.exception.InitializationException
import com.unity3d.ads.core.data.model.exception.NetworkTimeoutException
import com.unity3d.ads.core.data.model.exception.UnityAdsNetworkException
import kotlinx.coroutines.TimeoutCancellationException

internal class InitializationCoroutine(
    private val timer: TimerRef,
    private val helper: BillingHelper,
    private val configName: String?,
    private val unused: Any?,
) {
    /**
     * Set to the constructor's timer when run starts; both the failure timing and reportSuccess
     * cast it back to a TimerRef.
     */
    private lateinit var savedResult: Any
    private var retryFlag = 0
    private var startTime = 0L

    suspend fun run(): Any {
        val mutexRef = helper.readiness
        val provider = helper.stateStore as ServiceProvider
        startTime = NanoClock.elapsedNanos()
        val flag = provider.initFlag
        // Takes the previous flag value and clears it
        var previous: Boolean
        do {
            val current = flag.current()
            previous = current as Boolean
        } while (!flag.compareAndSet(current, false))
        // If the flag was true, this attempt is not a retry (0), and because the flag is now
        // false, the next run sees false and counts as a retry (1).
        retryFlag = if (previous) 0 else 1
        savedResult = timer
        mutexRef.waitReady()

        try {
            // 120_000 ms is two minutes; a TimeoutCancellationException from it falls into the
            // timeout branch below.
            val timeout = DurationFactory.of(120_000L, TimeScale.MILLISECONDS)

            val request = ValueListMessage(helper, configName, retryFlag != 0, null)
            TimeoutRunner.run(timeout, request)
        } catch (e: Exception) {
            // Maps each failure onto one InitializationException. Timeouts and network errors get
            // fixed messages and codes, a GatewayException is rebuilt from its own fields, an
            // existing InitializationException passes through unchanged, and anything else becomes
            // "unknown".
            val exception: InitializationException = when {
                e is TimeoutCancellationException || e is NetworkTimeoutException ->
                    InitializationException(
                        "Unity Ads SDK initialization failed: Request timed out. Check your network connection and try again later.",
                        e,
                        "timeout",
                        e.message,
                        PublicErrorCode.PUBLIC_ERROR_CODE_TIMEOUT,
                        32
                    )
                e is GatewayException ->
                    InitializationException(e.k, e.j, e.f, e.h, e.i, e.g)
                // The reason tag is "network", followed by "." and e.b when e.b is non-null.
                e is UnityAdsNetworkException ->
                    InitializationException(
                        "Unity Ads SDK initialization failed: Network error occurred. Check your network connection and try again later.",
                        e,
                        "network${e.b?.let { ".$it" } ?: ""}",
                        e.message,
                        PublicErrorCode.PUBLIC_ERROR_CODE_INIT_NETWORK,
                        32
                    )
                e is InitializationException -> e
                else -> InitializationException(
                    "Unity Ads SDK initialization failed: Unknown error occurred.",
                    e,
                    "unknown",
                    e.message,
                    PublicErrorCode.PUBLIC_ERROR_CODE_INIT_UNKNOWN,
                    32
                )
            }

            // A gateway failure also clears the provider's gatewayFlag, using the same
            // compare-and-set loop as initFlag.
            if (e is GatewayException) {
                val gatewayFlag = (helper.stateStore as ServiceProvider).gatewayFlag
                do {
                    val current = gatewayFlag.current()
                    current as Boolean
                } while (!gatewayFlag.compareAndSet(current, false))
            }

            val isRetry = retryFlag != 0

            val logger = helper.logger
            val message = exception.a
            logger.error("Initialization failed: $message", exception)
            val configRef = helper.stateStore as ServiceProvider
            configRef.setState(InitState.FAILED)
            val einit = configRef.initError
            // Stores the new exception whatever was there before, retrying until no other writer
            // got in between the read and the compareAndSet.
            do {
                val current = einit.current()
                current as InitializationException?
            } while (!einit.compareAndSet(current, exception))
            mutexRef.setReady(false)

            // Failure time is measured from the timer passed to the constructor, not from
            // startTime.
            val durationMs = RangeComparator.elapsedMillis(savedResult as TimerRef)
            val scopeSource = helper.scopeSource
            TaskRunnable.start(Scopes.create(scopeSource.context), null, null, FailureBlock(exception, null, 11), 3)
            AdEventLogger.logTiming(
                helper.diagnostics,
                DiagnosticEventType.DIAGNOSTIC_EVENT_TYPE_NATIVE_INITIALIZATION_FAILURE_TIME,
                durationMs.toDouble(),
                helper.tagsFor(exception, configName, isRetry),
                null,
                null,
                null,
                exception.f,
                null,
                184
            )
            val listenerHub = helper.listenerHub
            // Listeners are notified only when the hub's gate is open and at least one is
            // registered. Each gets its own AdOperationCoroutine, started on the hub's scope with
            // the failure message.
            if (listenerHub.gate.isOpen()) {
                val registry = listenerHub.registry as ListenerRegistry
                val listeners = registry.listeners.value as List<UnityAdsInitModuleListener>
                if (listeners.isNotEmpty()) {
                    for (listener in listeners) {
                        TaskRunnable.start(
                            listenerHub.scope,
                            listenerHub.context,
                            null,
                            AdOperationCoroutine(
                                listenerHub,
                                listener,
                                message,
                                null
                            ),
                            2
                        )
                    }
                }
            }
            // Cleanup runs last, after state, logging and notifications. The exception is not
            // rethrown, so callers see a normal Unit return.
            helper.cleanUp()
            return Unit
        }

        val finishedAt = TimerRef(startTime)
        // Reached only when the timed request completes without throwing.
        BillingHelper.reportSuccess(helper, savedResult as TimerRef, finishedAt, configName, retryFlag != 0)
        return Unit
    }
}
