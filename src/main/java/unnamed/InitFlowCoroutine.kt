/*
 * Runs one of three suspend bodies, chosen by kind. Kind 0 starts a job that feeds the WorkSource
 * into the producer, waits the timeout, then passes that job and the producer to the callback.
 * Kind 1 reads a diagnostics sink and a BillingHelper from state refs, logs how long the helper
 * read took, runs an InitializationCoroutine on the helper's work context and then cancels the
 * scope. Any other kind waits the timeout, reports the close timeout at most once, and clears the
 * holder's slot under its mutex.
 */
package unnamed

internal class InitFlowCoroutine(
    private val kind: Int,
    private val timeoutMillis: Long,
    private var label: String?,
    private val scope: TaskScope?,
    private val callback: Any?,
    private val payload: Any?,
) {
    suspend fun run(input: Any?): Any? {
        return when (kind) {
            0 -> {
                val producer = input as OutputScope
                val pendingJob = TaskRunnable.start(
                    producer,
                    null,
                    null,
                    SuspendBlock(payload as WorkSource, producer, null, 22),
                    3,
                )
                Delays.waitMillis(timeoutMillis)
                val obj = ResultPair(6, pendingJob, producer)
                (callback as SuspendAction).invoke(obj)
                Unit
            }

            1 -> {
                val jsSink = ((callback as StateFlowRef).value) as DiagnosticsSink
                val diStart = NanoClock.elapsedNanos()
                val concreteProvider = (payload as StateFlowRef).value as BillingHelper
                // Only the payload read sits between the two clock readings, so this is the time
                // to resolve the helper, converted from elapsed nanoseconds to milliseconds.
                val diMs = DurationValue.inUnit(TimerRef.elapsedSince(diStart), TimeScale.MILLISECONDS).toDouble()
                AdEventLogger.logValue(jsSink, "native_init_di_resolution_time", diMs, null, null, null, null, null, 252)
                val initTimer = TimerRef(this.timeoutMillis)
                TaskRunnable.runWith(
                    concreteProvider.workContext,
                    InitializationCoroutine(initTimer, concreteProvider, label, null),
                )
                Scopes.cancel(scope as TaskScope)
                Unit
            }

            else -> {
                val holder = payload as ads_mobile_sdk.vu2
                val taskScope = input as TaskScope
                Delays.waitDuration(timeoutMillis)
                // The false-to-true compareAndSet lets only the first caller to time out pass the
                // close-timeout name to holder.a; later callers skip it.
                if (holder.e.compareAndSet(false, true)) {
                    holder.a.a(ads_mobile_sdk.w31.CUI_NAME_PRELOAD_AD_CLOSE_TIMEOUT)
                }
                val mutex = holder.f
                mutex.lock()
                // The try/finally unlocks the mutex even if the comparison throws.
                try {
                    // g is cleared only if it still equals this scope's context element, so a
                    // value set under another context stays.
                    if (CoroutineErrors.equal(holder.g, taskScope.context().get(ContextKeyHolder.key))) {
                        holder.g = null
                    }
                    Unit
                } finally {
                    mutex.unlock(null)
                }
            }
        }
    }
}
