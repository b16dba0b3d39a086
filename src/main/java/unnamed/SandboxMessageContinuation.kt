/*
 * Packs four different suspend jobs into one `suspend (CoroutineScope) -> Any?` object, where the
 * secondary constructor used picks the job. The first job waits on a gate, then starts an
 * activity, falling back to a rebuilt intent and then to the foreground activity. The second
 * passes a cache load through to the persistent cache. The third builds a cache key inside a
 * tracing span, holds that key while filling the cache, and reports its own exceptions. The last
 * polls a script isolate for native messages and routes them to handlers until the isolate stops
 * being current.
 */
package unnamed

import ads_mobile_sdk.AdLoadListener
import ads_mobile_sdk.AdUnitConfig
import ads_mobile_sdk.CancelledFailure
import ads_mobile_sdk.ContinuationCallback
import ads_mobile_sdk.CuiName
import ads_mobile_sdk.NativeMessageHandler
import ads_mobile_sdk.NetworkBridge
import ads_mobile_sdk.PersistentCache
import ads_mobile_sdk.RequestContext
import ads_mobile_sdk.SandboxRuntime
import ads_mobile_sdk.SdkFailure
import ads_mobile_sdk.SdkLog
import ads_mobile_sdk.SpanAttributes
import ads_mobile_sdk.SpanClock
import ads_mobile_sdk.SpanLinks
import ads_mobile_sdk.SpanOptions
import ads_mobile_sdk.SpanSampling
import ads_mobile_sdk.TimeoutFailure
import ads_mobile_sdk.Tracing
import ads_mobile_sdk.UnexpectedFailure
import android.content.Context
import android.content.Intent
import androidx.javascriptengine.EvaluationFailedException
import androidx.javascriptengine.IsolateTerminatedException
import androidx.javascriptengine.MemoryLimitExceededException
import androidx.javascriptengine.SandboxDeadException
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * `caseIndex` is set only through the secondary constructors (0 activity launch, 1 cache load, 2
 * cache fill, anything else the message loop). Only the fields that constructor assigns are
 * initialized, so each branch of `invoke` must read just its own group.
 */
class SandboxMessageContinuation private constructor(private val caseIndex: Int) : suspend (CoroutineScope) -> Any? {
    /**
     * Holds the launch flags for case 0 and the integer forwarded to `load` or `fill` for cases 1
     * and 2. It stays 0 for the message loop.
     */
    private var intArg = 0

    private lateinit var gate: ShowGate
    private lateinit var launcher: AdActivityLauncher
    private lateinit var context: Context
    private lateinit var launchRequest: LaunchRequest
    private lateinit var intent: Intent

    private lateinit var cache: PersistentCache
    private lateinit var request: AdRequest
    private lateinit var config: AdUnitConfig
    private lateinit var key: String
    private lateinit var listener: AdLoadListener
    private lateinit var requestContext: RequestContext

    private lateinit var sandbox: SandboxRuntime
    private lateinit var isolate: SandboxIsolate
    private lateinit var timerHandler: NativeMessageHandler
    private lateinit var messageHandler: NativeMessageHandler
    private lateinit var bridge: NetworkBridge

    /**
     * Case 0: the gate, the caller's flags and everything needed to rebuild or start the activity
     * intent.
     */
    constructor(
        gate: ShowGate,
        flags: Int,
        launcher: AdActivityLauncher,
        context: Context,
        launchRequest: LaunchRequest,
        intent: Intent,
    ) : this(0) {
        this.gate = gate
        this.intArg = flags
        this.launcher = launcher
        this.context = context
        this.launchRequest = launchRequest
        this.intent = intent
    }

    /**
     * Case 1: the exact arguments that are forwarded unchanged to `cache.load`.
     */
    constructor(
        cache: PersistentCache,
        request: AdRequest,
        config: AdUnitConfig,
        key: String,
        intArg: Int,
        listener: AdLoadListener,
        requestContext: RequestContext,
    ) : this(1) {
        this.cache = cache
        this.request = request
        this.config = config
        this.key = key
        this.intArg = intArg
        this.listener = listener
        this.requestContext = requestContext
    }

    /**
     * Case 2: the inputs to key generation and to `cache.fill`.
     */
    constructor(
        cache: PersistentCache,
        config: AdUnitConfig,
        requestContext: RequestContext,
        request: AdRequest,
        intArg: Int,
    ) : this(2) {
        this.cache = cache
        this.config = config
        this.requestContext = requestContext
        this.request = request
        this.intArg = intArg
    }

    /**
     * Case 3: the runtime and isolate being polled, plus the handlers that receive each message
     * type.
     */
    constructor(
        sandbox: SandboxRuntime,
        isolate: SandboxIsolate,
        timerHandler: NativeMessageHandler,
        messageHandler: NativeMessageHandler,
        bridge: NetworkBridge,
    ) : this(3) {
        this.sandbox = sandbox
        this.isolate = isolate
        this.timerHandler = timerHandler
        this.messageHandler = messageHandler
        this.bridge = bridge
    }

    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (caseIndex) {
            0 -> {
                // Nothing is launched until the gate returns, and an exception from it propagates
                // out of `invoke`.
                gate.await()
                // 268500992 == FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_NO_ANIMATION
                val fallbackIntent = if (intArg != 268500992) {
                    launcher.buildIntent(context, launchRequest, 268500992)
                } else {
                    intent
                }
                // The first attempt always uses the caller's original intent, whatever its flags.
                val firstAttempt = runCatching { context.startActivity(intent) }
                val firstError = firstAttempt.exceptionOrNull()
                if (firstError != null) {
                    // When the flags already matched, the fallback is the same intent, so the
                    // first error is reused instead of launching again.
                    val secondAttempt = if (intArg != 268500992) {
                        runCatching { context.startActivity(fallbackIntent) }
                    } else {
                        Result.failure(firstError)
                    }
                    val secondError = secondAttempt.exceptionOrNull()
                    if (secondError != null) {
                        // The foreground-activity retry is behind a flag. When it is off, the
                        // second error is thrown, not the first.
                        if (!(launcher.flags as FlagStore).snapshot().nativeShow().retryWithCurrentActivity()) {
                            throw secondError
                        }
                        // If no activity is tracked, the second error is thrown again.
                        val activity = launcher.activityTracker.currentActivity() ?: throw secondError
                        // Last resort: launch from the activity currently in the foreground
                        val retry = runCatching { activity.startActivity(fallbackIntent) }
                        // The event is logged only when the retry succeeds. A failed retry throws
                        // its own error below.
                        if (retry.isSuccess) {
                            launcher.eventLogger.logEvent(
                                "native_show_start_activity_retried_with_current_activity",
                                eventContext = launcher.eventContext,
                            )
                        }
                        val retryError = retry.exceptionOrNull()
                        if (retryError != null) {
                            throw retryError
                        }
                    }
                }
                return Unit
            }
            1 -> {
                // The value from `load` is returned unchanged as the result of `invoke`.
                return cache.load(request, config, key, intArg, listener, requestContext)
            }
            2 -> {
                // Any `Exception` below, including cancellation, is reported and swallowed, so
                // this branch returns Unit. Non-Exception throwables still propagate.
                try {
                    val spanName = CuiName.CUI_NAME_PERSISTENT_CACHE_KEY_GENERATE
                    val options = SpanOptions(SpanAttributes(), SpanLinks(), SpanSampling(null, 0, 255, false), SpanClock())
                    // With no active tracer, the span comes from the cache's own telemetry.
                    // Otherwise it comes from the global tracer.
                    val span = if (Tracing.current().tracer == null) {
                        cache.telemetry.startSpan(spanName, NoAttributes, options)
                    } else {
                        Tracing.startSpan(spanName, NoAttributes, true)
                    }
                    // `use` closes the span whether key generation returns or throws.
                    val cacheKeyValue: String = span.use {
                        try {
                            cache.keyGenerator.generate(request)
                        } catch (e: Throwable) {
                            // The order matters. `RethrownException` passes untouched. Timeouts
                            // and cancellations are not marked failed. Timeout is checked before
                            // cancellation because `TimeoutCancellationException` is itself a
                            // `CancellationException`. For example, an IOException is marked
                            // failed and rethrown as `UnexpectedFailure`, while an `SdkFailure` is
                            // rethrown as it is.
                            span.recordThrowable(e)
                            if (e is RethrownException) {
                                throw e
                            }
                            if (e !is TimeoutCancellationException && e !is CancellationException) {
                                span.markFailed(e)
                            }
                            if (e is TimeoutCancellationException) {
                                throw TimeoutFailure(e)
                            }
                            if (e is CancellationException) {
                                throw CancelledFailure(e)
                            }
                            if (e is SdkFailure) {
                                throw e
                            }
                            throw UnexpectedFailure(e)
                        }
                    }
                    val cacheKey = PersistentCacheKey(config, cacheKeyValue)
                    // If the key cannot be acquired, the fill is skipped and nothing is released,
                    // since nothing was taken.
                    if (!cache.tryAcquire(cacheKey, requestContext)) {
                        return Unit
                    }
                    try {
                        cache.fill(request, config, cacheKeyValue, intArg, requestContext)
                    } finally {
                        // Releasing under `NonCancellable` keeps the key from staying held when
                        // the coroutine is cancelled during `fill`.
                        withContext(NonCancellable) { cache.release(cacheKey) }
                    }
                } catch (e: Exception) {
                    cache.errorReporter.report("Persistent cache fill task failure", e)
                }
                return Unit
            }
            else -> {
                val timers = timerHandler
                // Generation, reporter and generation map are read once here. Each pass then
                // compares the isolate's entry with the current value of `generation`.
                val generation = sandbox.isolateGeneration
                val reporter = sandbox.errorReporter
                val generations = sandbox.isolateGenerations
                // Set to 1 after the first reported loop failure, so repeated failures are
                // reported only once per loop.
                var failureReported = 0
                try {
                    while (scope.isActive) {
                        // Stop once this isolate is no longer the current one
                        if (generations[isolate] == null) {
                            break
                        }
                        val activeGeneration = generations[isolate]
                        // A stale isolate also stops the loop. For example, an entry of 3 while
                        // `generation` holds 4 breaks out.
                        if (activeGeneration == null || activeGeneration != generation.get()) {
                            break
                        }
                        try {
                            // `evaluate` returns a future. The coroutine suspends until the
                            // listener, run on the sandbox callback executor, resumes it with the
                            // result or its error, and cancelling the coroutine stops the wait.
                            val future: ListenableFuture<*> = isolate.evaluate("globalThis.__pollNativeMessages();")
                            val result = suspendCancellableCoroutine<Any?> { continuation ->
                                future.addListener(
                                    FutureCallbackRunnable(29, future, ContinuationCallback(continuation, 2)),
                                    sandbox.environment.callbackExecutor,
                                )
                            }
                            // A non-String result throws `ClassCastException`, which goes to the
                            // generic handler and its retry path.
                            val raw = result as String
                            // A parse failure is reported here and becomes null, which ends the
                            // loop below instead of retrying.
                            val batch = try {
                                sandbox.json.parse(NativeMessageBatch::class.java, raw) as NativeMessageBatch
                            } catch (e: Exception) {
                                reporter.report("JavaScriptSandbox: Failed to parse native message", e)
                                null
                            }
                            if (batch == null) {
                                SdkLog.log("Invalid native message batch from JavaScriptSandbox, stopping message loop.", null)
                                break
                            }
                            val messages = batch.messages
                            val size = messages.size
                            var index = 0
                            // Messages are handled in batch order. Each needs a `type` string and
                            // a `payload` object, and unknown types are reported but do not stop
                            // the batch.
                            while (index < size) {
                                val element = messages[index]
                                index++
                                val message = (element as JsonNode).asObject()
                                val type = message.get("type").asString()
                                val payload = message.getObject("payload")
                                when (type) {
                                    "gmsg" -> messageHandler.onMessage(payload)
                                    "error" -> sandbox.reportScriptError(payload)
                                    "timer" -> timers.onTimer(isolate, payload)
                                    "network" -> (bridge.scope as CoroutineScope).launch {
                                        bridge.forward(payload, isolate)
                                    }
                                    else -> reporter.report("JavaScriptSandbox", Exception("Unknown native message type: $type"))
                                }
                            }
                        } catch (e: CancellationException) {
                            // Cancellation ends the loop quietly, and the timers are still cleared
                            // in `finally`.
                            break
                        } catch (e: Throwable) {
                            if (e is IsolateTerminatedException) {
                                // Sandbox death and memory-limit termination are passed to the
                                // runtime as fatal. Other terminations are passed as non-fatal.
                                val fatal = e is SandboxDeadException || e is MemoryLimitExceededException
                                sandbox.onIsolateTerminated(isolate, fatal)
                                break
                            }
                            if (e is EvaluationFailedException) {
                                // A script evaluation failure is logged, not reported, and stops
                                // polling.
                                SdkLog.log("Polling native messages failed, stopping message loop.", e)
                                break
                            }
                            // Other errors are retried only while the scope is active and the
                            // isolate is still current. For example, three failures in a row give
                            // one report and three pauses.
                            if (scope.isActive && generations[isolate] != null) {
                                val currentGeneration = generations[isolate]
                                if (currentGeneration != null && currentGeneration == generation.get()) {
                                    // Report only the first failure, then retry after a pause
                                    if (failureReported == 0) {
                                        reporter.report("JavaScriptSandbox: Message loop failure", e)
                                        failureReported = 1
                                    }
                                    delay(SandboxRuntime.POLL_RETRY_DELAY_MS)
                                    continue
                                }
                            }
                            // If the isolate stopped being current or the scope was cancelled, the
                            // failure is dropped and the loop ends.
                            break
                        }
                    }
                } finally {
                    // Timers are cleared on every exit, whether the loop broke, was cancelled or
                    // threw.
                    timers.clearTimers()
                }
                return Unit
            }
        }
    }
}
