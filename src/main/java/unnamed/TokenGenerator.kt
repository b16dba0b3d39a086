/*
 * Builds one TokenPayload protobuf per call to generate and labels it as an init, limited or full
 * token. Device and app info are collected at the same time in the caller's scope, while dynamic
 * info runs in the gate's background scope. The rest of the payload is filled in order from the
 * configuration and the CacheGate's collaborators. The cached-token lookup picks which branch
 * fills the session and dynamic info, and the coherence settings decide whether signal and WASM
 * output are attached. Token counters and session values are reached by casting the gate's scope
 * to SessionScope.
 */
package unnamed

import com.google.protobuf.ByteString
import com.unity3d.ads.TokenConfiguration
import com.unity3d.ads.UnityAds
import java.util.Collections
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/**
 * Holds the gate, an optional configuration and the version stamped into each payload; a null
 * configuration skips every field taken from it.
 */
internal class TokenGenerator(
    private val gate: CacheGate,
    private val configuration: TokenConfiguration?,
    private val version: Int,
) {
    /**
     * Returns the built payload with its token type and the store status that loadCachedToken
     * reports. The scope passed in owns the device and app collection, and its job cancels the
     * dynamic-info work when it completes.
     */
    suspend fun generate(scope: CoroutineScope): ProtoResult {
        val gateRef = gate
        val config = configuration

        // The start time reaches loadCachedToken through TimerRef, so that timing includes all the
        // work done before that call.
        val startTime = NanoClock.elapsedNanos()

        val mediationStatus = gateRef.mediationResolver.resolveStatus(config?.mediationInfo).code

        // Counters are reported as they were before this generation was counted
        val counters = (gateRef.scope as SessionScope).tokenCounters.value
        (gateRef.scope as SessionScope).tokenCounters.update { it.copy(tokenCount = it.tokenCount + 1) }

        val observer = gateRef.observer
        // compareAndSet lets only the first caller that sees started as false launch observe, so
        // concurrent generations never start a second observer.
        if (observer.started.compareAndSet(false, true)) {
            observer.scope.launch { observer.observe() }
        }

        val deviceInfo = scope.async { gateRef.collectDeviceInfo() }
        val appInfo = scope.async { gateRef.collectAppInfo() }
        // Dynamic info runs in backgroundScope rather than the caller's scope, so the completion
        // handler on the next line is what ties its cancellation to the caller's job.
        val dynamicInfo = gateRef.backgroundScope.async { gateRef.collectDynamicInfo() }
        scope.coroutineContext.job.invokeOnCompletion { dynamicInfo.cancel() }

        var status = StoreStatus.STORED

        val signalJob = TokenPayload.newBuilder()

        // A fresh random UUID on each call gives every payload its own token id.
        val tokenId = UUID.randomUUID().toByteString()
        signalJob.setTokenId(tokenId)

        signalJob.setVersion(version)

        val timestamps = gateRef.clockSource.now()
        signalJob.setTimestamps(timestamps)

        if (config != null) {
            val adFormat = AdFormatConverter.convert(config.adFormat)
            signalJob.setAdFormat(adFormat)

            Collections.unmodifiableMap(signalJob.getExtrasMap())
            val extras = config.extras
            signalJob.getMutableExtrasMap().putAll(extras)

            val mediationInfo = config.mediationInfo
            if (mediationInfo != null) {
                val mediation = gateRef.networkMonitor.describe(mediationInfo)
                signalJob.setMediationInfo(mediation)
            }

            val placementId = config.placementId
            if (placementId != null) {
                signalJob.setPlacementId(placementId)
            }

            val mediationAdUnitId = config.mediationAdUnitId
            if (mediationAdUnitId != null) {
                signalJob.setMediationAdUnitId(mediationAdUnitId)
            }

            val bannerSize = config.bannerSize
            if (bannerSize != null) {
                val sizeBuilder = BannerSizeData.newBuilder()
                sizeBuilder.setWidth(bannerSize.width)
                sizeBuilder.setHeight(bannerSize.height)
                val size = sizeBuilder.build()
                signalJob.setBannerSize(size)
            }
        }

        val lockState = gateRef.lockHandle.state()
        signalJob.setLockState(lockState)

        val timeoutValue = gateRef.timeoutPolicy.value()
        if (timeoutValue != null) {
            // The timeout policy string is stored as its UTF-8 bytes.
            val timeoutBytes = ByteString.copyFromUtf8(timeoutValue)
            signalJob.setTimeoutPolicy(timeoutBytes)
        }

        // Looked up reflectively; any failure counts as not connected
        val connected = runCatching {
            // If connectionClass is null the chain yields null and connected becomes false;
            // isConnected is invoked with a null receiver, so it is called as a static method.
            gateRef.statusProvider.connectionLookup.connectionClass.value
                ?.getDeclaredMethod("isConnected")
                ?.invoke(null) as Boolean?
        }.getOrNull() ?: false
        signalJob.setConnected(connected)

        val userIdentifier = UnityAds.getUserIdentifier()
        if (userIdentifier != null) signalJob.setUserIdentifier(userIdentifier)

        val exchangeBuilder = ExchangeSettings.newBuilder()
        val settings = gateRef.retryPolicy.settings
        // The value is cached under ExchangeTestMode and loaded only on the first lookup. Any
        // exception, including a failed Int cast, leaves testMode null.
        val testMode: Int? = try {
            settings.cache.getOrPut("ExchangeTestMode") {
                CachedSetting(settings.source) { settings.loadTestMode() }
            }.value as Int?
        } catch (e: Exception) {
            null
        }
        if (testMode != null) {
            exchangeBuilder.setTestMode(testMode)
        }
        // Exchange settings are attached only when test mode was set, because hasTestMode is false
        // otherwise.
        val exchange = exchangeBuilder.build().takeIf { it.hasTestMode() }
        if (exchange != null) {
            signalJob.setExchangeSettings(exchange)
        }

        // These counters come from the snapshot taken before the increment. For example, a stored
        // tokenCount of 0 is sent as 0, and the stored value becomes 1.
        signalJob.setCounters(
            TokenCounterData.newBuilder()
                .setTokenCount(counters.tokenCount)
                .setLoadCount(counters.loadCount)
                .setShowCount(counters.showCount)
                .build()
        )

        // Each await suspends until its concurrent collector finishes and rethrows any failure
        // from it.
        signalJob.setDeviceInfo(deviceInfo.await())

        signalJob.setAppInfo(appInfo.await())

        val (cachedToken, loadedStatus) = gateRef.loadCachedToken(TimerRef(startTime), mediationStatus)
        status = loadedStatus

        val sessionState = (gateRef.scope as SessionScope).sessionState.value
        signalJob.setSessionState(sessionState)

        val analytics = gateRef.analyticsSink.snapshot()
        signalJob.setAnalytics(analytics)

        // With a non-empty cached token, the session token and cached dynamic info are used and
        // the background job is cancelled. Otherwise, initial or follow-up info is chosen by
        // whether a stored session id exists, and the fresh dynamic info is awaited.
        if (!cachedToken.isEmpty()) {
            val sessionToken = (gateRef.scope as SessionScope).sessionToken()
            signalJob.setSessionToken(sessionToken)
            dynamicInfo.cancel()
            val infoCache = gateRef.analyticsSink.cache
            // Falls back to defaultInfo when nothing is cached.
            val info = infoCache.cachedInfo ?: infoCache.defaultInfo.value
            signalJob.setDynamicInfo(info)
        } else {
            val storedSessionId = (gateRef.scope as SessionScope).storedSessionId()
            if (storedSessionId.isNullOrEmpty()) {
                signalJob.setInitialInfo(gateRef.initialInfoProvider.fetch())
            } else {
                signalJob.setFollowUpInfo(gateRef.followUpInfoProvider.fetch())
            }
            signalJob.setDynamicInfo(dynamicInfo.await())
        }

        val coherence = (gateRef.scope as SessionScope).settings().getCoherence()

        if (coherence.isSignalsEnabled()) {
            // A null result from collect leaves the signals field unset.
            val signals = gateRef.coherenceBridge.collect(1)
            if (signals != null) {
                val signalBytes = ByteString.copyFrom(signals, 0, signals.size)
                signalJob.setCoherenceSignals(signalBytes)
            }
        }

        if (coherence.isWasmEnabled()) {
            val bridge = gateRef.coherenceBridge
            // Only reading the library reference happens under the bridge lock; the call itself
            // runs outside it.
            val library = synchronized(bridge.lock) { bridge.library }
            val output =
                if (library == null) {
                    // Without a library an empty array is still attached, whereas a failed
                    // execution yields null and leaves the field unset.
                    ByteArray(0)
                } else {
                    try {
                        val wasmStart = NanoClock.elapsedNanos()
                        val result = library.f(ByteArray(0))
                        // The execution time is sent in milliseconds, and only when the call
                        // returns normally.
                        AdEventLogger.sendMetric(
                            bridge.metricSender,
                            "native_coherence_execute_wasm_time",
                            DurationValue.convert(TimerRef.elapsedSince(wasmStart), TimeUnitKind.MILLISECONDS),
                        )
                        result
                    } catch (e: Throwable) {
                        bridge.logger.error("CoherenceLibrary WASM execution failed", e)
                        null
                    }
                }
            if (output != null) {
                val outputBytes = ByteString.copyFrom(output, 0, output.size)
                signalJob.setCoherenceWasmOutput(outputBytes)
            }
        }

        val payload = signalJob.build()

        // Init is checked before limited, so a payload matching both is typed INIT; any other
        // payload is FULL.
        val tokenType = if (payload.isInitToken()) TokenType.INIT else if (payload.isLimitedToken()) TokenType.LIMITED else TokenType.FULL
        return ProtoResult(payload, tokenType, status)
    }
}
