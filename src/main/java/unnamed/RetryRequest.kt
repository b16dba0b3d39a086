/*
 * Runs one SDK initialization attempt: it logs the session and mode, records start times, asks the
 * session initializer whether to proceed, then sends an initialization payload through the gateway
 * client and turns any error in the reply into a thrown exception. A successful reply's native
 * configuration is clamped to minimum values, rebuilt through its nested builders and stored in
 * the session repository along with the config string and report locations. The reply's feature
 * flags then decide which collectors, billing, ILRD, config tasks and token submission start.
 * Registered init module listeners are notified last. One-time background work is guarded by
 * atomic flags, so calling this again on a retry does not launch it twice.
 */
package unnamed

import android.os.SystemClock
import android.webkit.WebView
import com.android.billingclient.api.BillingClient
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsInitModuleListener
import com.unity3d.ads.core.data.model.exception.GatewayException
import com.unity3d.ads.core.data.model.exception.InitializationException
import com.unity3d.ads.getInitErrorMsg
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import kotlin.time.DurationUnit
import kotlin.time.TimeSource

internal suspend fun BillingHelper.retryRequest(initKey: String, useCache: Boolean) {
    // Copies the global test-mode setting into the session repository and uses the stored value
    // for the log line below.
    val testMode = (this.sessionRepository as NativeParsingSource).isTestMode.updateAndGet { SdkEnvironment.testMode }
    val previousSession = (this.sessionRepository as NativeParsingSource).sessionId.value
    consoleLogger.info("Initializing SDK 4.22.0 42200 with game id ${gameIdProvider.getGameId()} in ${if (testMode) "test" else "production"} mode, session ${(
        previousSession as ViewConfig
    ).toSessionUuid()}")
    // Logs the privacy notice only when an initialization config is present and none of the three
    // privacy values has been set.
    if ((this.sessionRepository as NativeParsingSource).initializationConfig != null && UnityAds.getUserConsent() == null && UnityAds.getUserOptOut() == null && UnityAds.getNonBehavioral() == null) {
        consoleLogger.info("The new UnityAds SDK initialization was used without the new privacy APIs. Use the new privacy APIs to update privacy consent handling.")
    }
    // Both a monotonic elapsed-realtime mark and a wall-clock time are stored, so later code can
    // compute a duration that does not jump when the device clock changes.
    SdkEnvironment.initStartElapsedRealtime = SystemClock.elapsedRealtime()
    SdkEnvironment.initStartTimeMillis = System.currentTimeMillis()
    // The extra tag is added with map plus, so it replaces any entry of the same key from
    // buildDiagnosticMap.
    this.logger.sendDiagnosticEvent(DiagnosticEventType.DIAGNOSTIC_EVENT_TYPE_NATIVE_INITIALIZATION_STARTED, tags = this.buildDiagnosticMap(null, initKey, useCache) + mapOf("kotlin_version" to "2.3.10"))
    (this.sessionRepository as NativeParsingSource).setInitializationState(InitState.INITIALIZING)
    this.sessionInitializer.initialize()
    // The session initializer decides whether to continue; if it says no, the error it stored is
    // rethrown, or a generic gateway failure when none was stored.
    val initSession = (this.sessionRepository as NativeParsingSource).shouldInitialize.value as Boolean
    if (!initSession) {
        throw (this.sessionRepository as NativeParsingSource).initializationError.value as InitializationException? ?: InitializationException("Gateway communication failure", null, "gateway", "!sessionRepository.shouldInitialize")
    }
    if (this.gameIdProvider.getGameId() == null) {
        throw InitializationException("gameId is null.", null, "invalid_game_id", "null")
    }

    // compareAndSet lets only the first call on this instance launch these two coroutines; later
    // retries skip them.
    if (this.backgroundTasksStarted.compareAndSet(false, true)) {
        this.scope.launch(block = SdkLaunchBlock(this, null, 4))
        this.scope.launch(block = StartupLaunchBlock(this, null, 0))
    }

    val startupMonitor = this.startupMonitor
    // The startup monitor keeps its own started flag, so it is launched at most once even when
    // several callers share it.
    if (startupMonitor.started.compareAndSet(false, true)) {
        startupMonitor.scope.launch(block = StartupLaunchBlock(startupMonitor, null, 1))
    }

    // Payload build time is measured on a monotonic clock and reported in milliseconds as a
    // diagnostic metric.
    val payloadStart = TimeSource.Monotonic.markNow()
    val payloadReactiveMessage = this.initPayloadBuilder.createPayload() as SharedPayloadMessage
    this.logger.sendDiagnosticMetric("native_init_payload_build_time", payloadStart.elapsedNow().toDouble(DurationUnit.MILLISECONDS))
    // Sends the payload with the current request policy and marks the operation as initialization;
    // the three checks below then read the reply.
    val handlerResponse = this.gatewayClient.request(payloadReactiveMessage, this.requestPolicyProvider.provide(), OperationType.INITIALIZATION) as ErrorInfoHolder
    val responseHandler = this.initResponseHandler

    // An error inside the initialization response
    if (handlerResponse.hasPayload() && handlerResponse.getPayload().hasInitializationResponse() && handlerResponse.getPayload().getInitializationResponse().hasError()) {
        val error = handlerResponse.getPayload().getInitializationResponse().getError()
        // A message mapped from the error code and the session's error context is preferred, and
        // the gateway's raw text is used when the mapping gives null.
        val errorMessage = getInitErrorMsg(error.getErrorCode(), (responseHandler.sessionRepository as NativeParsingSource).getInitErrorContext()) ?: error.getErrorText()
        throw GatewayException(errorMessage, IllegalStateException(error.getErrorText()), "gateway_initialization", error.getErrorText(), error.getErrorCode(), error.toViewConfig())
    }
    // An error reported by the gateway itself
    if (handlerResponse.hasError()) {
        val error = handlerResponse.getError()
        val errorMessage = getInitErrorMsg(error.getErrorCode(), (responseHandler.sessionRepository as NativeParsingSource).getInitErrorContext()) ?: error.getErrorText()
        val cause = IllegalStateException(error.getErrorText())
        throw InitializationException(error.toViewConfig(), error.getErrorCode(), errorMessage, "gateway_initialization", error.getErrorText(), cause)
    }
    // Reached only when neither error branch threw; a reply with no initialization response cannot
    // be applied, so it fails as a protocol error.
    if (!handlerResponse.hasPayload() || !handlerResponse.getPayload().hasInitializationResponse()) {
        throw InitializationException("Unity Ads SDK initialization failed: Internal protocol error occurred.Try again later.", null, "gateway", "No payload", PublicErrorCode.PUBLIC_ERROR_CODE_INIT_PROTO)
    }

    val configExtension = handlerResponse.getPayload().getInitializationResponse()
    val updatedConfigAtomic = (responseHandler.sessionRepository as NativeParsingSource).nativeConfiguration
    // The server configuration is edited through nested builders; each inner builder is built and
    // set back into its parent below, or the clamped values would not reach newConfig.
    val updatedConfig = configExtension.getNativeConfiguration().toBuilder() as NativeConfigurationBuilder
    val updatedNetworkConfig = ((updatedConfig.instance as NativeConfiguration).getNetworkConfiguration().toBuilder() as NetworkConfigurationBuilder)
    val updatedSettings = ((updatedNetworkConfig.instance as NetworkConfiguration).getSettings().toBuilder() as NetworkSettingsBuilder)

    // Keep the network settings within their allowed ranges
    val requestTimeout = (updatedSettings.instance as NetworkSettings).getRequestTimeout().let { if(it < 5000) 5000 else it }
    updatedSettings.setRequestTimeout(requestTimeout)
    val maxBackoffTimeout = (updatedSettings.instance as NetworkSettings).getMaxBackoffTimeout().let { if(it < 0) 0 else it }
    updatedSettings.setMaxBackoffTimeout(maxBackoffTimeout)
    val initialBackoffInterval = (updatedSettings.instance as NetworkSettings).getInitialBackoffInterval().let { if(it < 0) 0 else it }
    updatedSettings.setInitialBackoffInterval(initialBackoffInterval)
    // For example, a multiplier of 0.05 is raised to 0.1; negative backoff intervals and timeouts
    // become 0.
    val backoffMultiplier = (updatedSettings.instance as NetworkSettings).getBackoffMultiplier().let { if(it < 0.1f) 0.1f else it }
    updatedSettings.setBackoffMultiplier(backoffMultiplier)
    // Jitter is limited on both sides, so 150 becomes 100 and -5 becomes 0.
    val jitteredBackoff = (updatedSettings.instance as NetworkSettings).getJitterPercent().coerceIn(0.0f, 100.0f)
    updatedSettings.setJitterPercent(jitteredBackoff)

    updatedNetworkConfig.setSettings(updatedSettings.build() as NetworkSettings)

    val updatedFlags = ((updatedNetworkConfig.instance as NetworkConfiguration).getFlags().toBuilder() as NetworkFlagsBuilder)

    // Every interval is at least one second
    val fiamMinDisplayInterval = (updatedFlags.instance as NetworkFlags).getMinDisplayInterval().let { if(it < 1000) 1000 else it }
    updatedFlags.setMinDisplayInterval(fiamMinDisplayInterval)
    val fiamMinEventInterval = (updatedFlags.instance as NetworkFlags).getMinEventInterval().let { if(it < 1000) 1000 else it }
    updatedFlags.setMinEventInterval(fiamMinEventInterval)
    val fiamGdprMinDisplayInterval = (updatedFlags.instance as NetworkFlags).getGdprMinDisplayInterval().let { if(it < 1000) 1000 else it }
    updatedFlags.setGdprMinDisplayInterval(fiamGdprMinDisplayInterval)
    val receiveRefreshInterval = (updatedFlags.instance as NetworkFlags).getRefreshInterval().let { if(it < 1000) 1000 else it }
    updatedFlags.setRefreshInterval(receiveRefreshInterval)

    updatedNetworkConfig.setFlags(updatedFlags.build() as NetworkFlags)
    updatedConfig.setNetworkConfiguration(updatedNetworkConfig.build() as NetworkConfiguration)

    // A config version of 0 is replaced by the handler's current version, so the stored
    // configuration always has a non-zero version when that source gives one.
    updatedConfig.setConfigVersion(if (updatedConfig.getConfigVersion() == 0) responseHandler.configVersionSource.currentVersion() else updatedConfig.getConfigVersion())
    val newConfig = updatedConfig.build() as NativeConfiguration
    // The compareAndSet loop retries until its swap succeeds, so the stored value ends up as
    // newConfig even if another thread writes in between.
    while (true) {
        val updatedConfigCopy = updatedConfigAtomic.value
        if (updatedConfigAtomic.compareAndSet(updatedConfigCopy, newConfig)) break
    }

    if (configExtension.hasConfigString()) {
        val configExtensionString = configExtension.getConfigString()
        // Only a present, non-empty config string replaces the stored one; otherwise the previous
        // value is kept.
        if (configExtensionString != null && configExtensionString.length != 0) {
            val sessionTokenUuidAtom = (responseHandler.sessionRepository as NativeParsingSource).configString
            val extensionSessionToken = configExtension.getConfigString()
            while (true) {
                val sessionTokenUuidCopy = sessionTokenUuidAtom.value
                if (sessionTokenUuidAtom.compareAndSet(sessionTokenUuidCopy, extensionSessionToken)) break
            }
        }
    }

    val extensionReportLocations = configExtension.getReportLocations()
    // A null report locations value leaves the stored locations unchanged.
    if (extensionReportLocations != null) {
        val reports = (responseHandler.sessionRepository as NativeParsingSource).reportLocations
        while (true) {
            val reportsCopy = reports.value
            if (reports.compareAndSet(reportsCopy, extensionReportLocations)) break
        }
    }

    if (configExtension.isRefreshRequested()) {
        responseHandler.launchScope.launch(block = SdkLaunchBlock(responseHandler, null, 3))
    }
    // Flags are read from the server's configuration here; clamping changed only network settings
    // and flags, so the feature flags are the same in both.
    if (configExtension.getNativeConfiguration().isBillingEnabled()) {
        val billingManager = responseHandler.billingManager
        // The billing library is optional at runtime
        val billingClientClass = runCatching { BillingClient::class.java }
        if (billingClientClass.isSuccess && billingManager.billingDependency != null) {
            billingManager.scope.launch(block = SdkLaunchBlock(billingManager, null, 16))
        } else {
            billingManager.logger.debug("Billing client is not available", null)
        }
    }

    if (configExtension.getNativeConfiguration().getFeatureFlags().isIlrdCollectionEnabled()) {
        val adEventCollector = responseHandler.adEventCollector
        // getAndUpdate returns the previous flag, so only the first caller that sees false
        // subscribes the event collector.
        if (!adEventCollector.started.getAndUpdate { true }) {
            adEventCollector.eventSource.events.onEach(SuspendBlock(adEventCollector, null, 0)).launchIn(adEventCollector.scope).invokeOnCompletion(ProcessorHandler(adEventCollector, 2))
        }
    }
    val ilrdTracker = responseHandler.ilrdTracker
    // Locking the tracker keeps the start and stop decision and its fields consistent across
    // concurrent initializations.
    synchronized(ilrdTracker) {
        val ilrdEnabled = (ilrdTracker.sessionRepository as NativeParsingSource).currentNativeConfiguration().getFeatureFlags().isIlrdCollectionEnabled()
        // An already running tracker is stopped when the flag is now off, so a later configuration
        // can turn collection off as well as on.
        if (ilrdTracker.isStarted) {
            if (!ilrdEnabled) {
                ilrdTracker.logger.debug("ILRD collection feature flag changed to disabled, stopping", null)
                ilrdTracker.stop()
            } else {
                ilrdTracker.logger.debug("ILRD observer already started", null)
            }
        } else if (!ilrdEnabled) {
            ilrdTracker.logger.debug("ILRD collection feature flag is disabled", null)
        } else {
            try {
                val adapterDependencies = ilrdTracker.adapterDependencies
                // A null result means no mediation SDK is present; the tracker is marked started
                // only when a subscription is returned.
                val mediationCommunicator = ilrdTracker.mediationBridge.subscribe(RevenueSubscription(TCFCMPString(ilrdTracker.revenueCallback), adapterDependencies.logger))
                if (mediationCommunicator != null) {
                    ilrdTracker.subscription = mediationCommunicator
                    ilrdTracker.isStarted = true
                    ilrdTracker.logger.debug("Successfully started ad revenue automatic collection", null)
                } else {
                    ilrdTracker.logger.debug("Mediation SDK not available, automatic collection not started", null)
                }
            } catch (_: ClassNotFoundException) {
                ilrdTracker.logger.debug("Mediation SDK not found, skipping automatic collection", null)
            } catch (exception: NoSuchMethodException) {
                ilrdTracker.logger.debug("Communicator method not found, SDK version may be incompatible", exception)
            } catch (exception2: Exception) {
                ilrdTracker.logger.debug("Failed to start ad revenue collection", exception2)
            }
        }
    }

    if (configExtension.getNativeConfiguration().getFeatureFlags().isStateCollectionEnabled()) {
        val ioManagerModule = responseHandler.adStateCollector
        // Like the event collector above, state collection is started only once per collector.
        if (!ioManagerModule.started.getAndUpdate { true }) {
            FlowMapper(ioManagerModule.stateSource.updates, 9).onEach(DefaultSuspend(ioManagerModule, null)).launchIn(ioManagerModule.scope).invokeOnCompletion(ProcessorHandler(ioManagerModule, 11))
        }
    }

    if (configExtension.getNativeConfiguration().getFeatureFlags().isConfigTaskEnabled()) {
        responseHandler.configScope.launch(block = AdsCoroutineTask(responseHandler, configExtension, null, 3))
    }

    // WebView debugging is changed only when the field is present in the configuration, so an
    // absent field leaves the current setting in place.
    if (configExtension.getNativeConfiguration().hasWebViewDebugging()) {
        WebView.setWebContentsDebuggingEnabled(configExtension.getNativeConfiguration().getWebViewDebugging().getEnabled())
    }

    val contentHash = configExtension.getNativeConfiguration().getContentHash()
    val nativeSink = responseHandler.nativeSink as NativeSink
    // A non-blank content hash is submitted with the session token; without one, the token alone
    // is sent only if token submission is enabled, and otherwise nothing is submitted.
    if (configExtension.getNativeConfiguration().hasContentHash() && !contentHash.isBlank()) {
        nativeSink.submitWithHash(contentHash, (responseHandler.sessionRepository as NativeParsingSource).getSessionToken())
    } else if (configExtension.getNativeConfiguration().getFeatureFlags().isTokenSubmissionEnabled()) {
        nativeSink.submitWithoutHash((responseHandler.sessionRepository as NativeParsingSource).getSessionToken())
    }

    val initListeners = responseHandler.initListeners
    if (initListeners.featureGate.isEnabled()) {
        val listeners = (initListeners.registry as ListSource).listeners.value as List<*>
        if (!listeners.isEmpty()) {
            val listenerSession = initListeners.sessionRepository as NativeParsingSource
            // If building the session tags fails, an empty map is used, so listeners are still
            // notified.
            val diagnosticTags = runCatching {
                mapOf(
                    "sessionId" to (listenerSession.sessionId.value as ViewConfig).toSessionUuid().toString(),
                    "sessionToken" to listenerSession.getSessionToken().toByteArray()
                )
            }.getOrElse { emptyMap() }
            (listeners as List<UnityAdsInitModuleListener>).forEach { listener: UnityAdsInitModuleListener ->
                initListeners.scope.launch(initListeners.dispatcher, block = InitCallback(initListeners, listener, configExtension, diagnosticTags, null))
            }
        }
    }
}
