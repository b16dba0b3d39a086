/*
 * Runs four independent suspend ad operations, each using only the objects passed in. initModule
 * reports a native module init failure while holding a per-listener mutex. showFlow builds, loads
 * and awaits an ad player. showViewer wires that player's messages and bridge events into a viewer
 * flow collected into the caller's collector. prewarm, under a lock, records a timestamp, sends a
 * request and restarts a background job, tracing the work in a span.
 */
package unnamed

import ads_mobile_sdk.a21
import ads_mobile_sdk.a31
import ads_mobile_sdk.a53
import ads_mobile_sdk.f21
import ads_mobile_sdk.jd3
import ads_mobile_sdk.mc
import ads_mobile_sdk.n41
import ads_mobile_sdk.p24
import ads_mobile_sdk.p83
import ads_mobile_sdk.pu2
import ads_mobile_sdk.s24
import ads_mobile_sdk.sa
import ads_mobile_sdk.sy2
import ads_mobile_sdk.uq1
import ads_mobile_sdk.vs2
import ads_mobile_sdk.w31
import ads_mobile_sdk.z
import android.os.SystemClock
import com.unity3d.ads.UnityAdsInitModuleListener
import com.unity3d.ads.UnityAdsShowOptions
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException

class AdOperationCoroutine {
    suspend fun initModule(handler: ModuleInitHandler, listener: UnityAdsInitModuleListener, error: String) {
        // The mutex is stored per listener, so failure reports that share a listener run one at a
        // time.
        val state = handler.resultsCache.getOrPut(listener) { MutexImpl() }
        state.lock()
        try {
            // Listener exceptions are swallowed so the diagnostic below is still sent. The module
            // name falls back to "unknown" if moduleName throws.
            runCatching { listener.onFailure(error, 1) }
            val name = runCatching { listener.moduleName() }.getOrElse { "unknown" }
            handler.sendDiagnostic(DiagnosticEventType.DIAGNOSTIC_EVENT_TYPE_NATIVE_MODULE_INIT_FAILURE, name, errorMsg = error)
        } finally {
            state.unlock()
        }
    }

    suspend fun showFlow(
        request: ShowRequest,
        adUnit: AdRequest,
        dependencies: NativeAdRecovery,
        operation: AdContext,
        output: ErrorHolder,
        sessionEvent: ErrorHolder
    ): Any? {
        // The scope is replaced before any dependency runs, because every later step receives
        // operation.
        operation.scope = ScopeContexts.withElement(adUnit, OpportunityContext(operation.opportunityId))
        val initResult = dependencies.initializer.initialize(adUnit, operation)
        // Each result goes into its holder as soon as it exists, so the caller can reach the init
        // result and the player even if a later step throws.
        output.value = initResult
        val stepResult = dependencies.executor.execute(initResult, adUnit)
        val adPlayer = dependencies.factory.create(stepResult, initResult, operation, operation.adType)
        sessionEvent.value = adPlayer
        operation.player = adPlayer
        // Metadata is attached to the step result before load starts on the init result.
        stepResult.metadata = dependencies.metadataBuilder.build(request.placementId, request.source, request.extras, operation)
        initResult.load(request.adData)
        // Suspends in FlowOps.await on the player's load events and returns whatever that
        // produces.
        return FlowOps.await(adPlayer.loadEvents())
    }

    suspend fun showViewer(
        adPlayer: AdContext,
        dependencies: FlowCollector<Any?>,
        callback: UnityAdsShowOptions?,
        sdkLog: AdRegistry
    ): Any? {
        // Each failed lookup calls a fail helper and returns null. Only a fully collected viewer
        // flow returns Unit.
        val opportunityId = adPlayer.opportunityId
        if (opportunityId.isEmpty()) {
            Checks2.fail("No opportunityId")
            return null
        }

        val ad = sdkLog.adStore.find(opportunityId)
        if (ad == null) {
            CoroutineErrors.fail("No ad associated with opportunityId")
            return null
        }

        // The show configuration is handled only when both the options and their showConfiguration
        // are non-null.
        callback?.showConfiguration?.let {
            sdkLog.showConfigHandler.handle(it.data, "show", adPlayer)
        }

        AdEventLogger.sendDiagnosticEvent(
            repository = sdkLog.diagnostics,
            eventType = DiagnosticEventType.DIAGNOSTIC_EVENT_TYPE_NATIVE_SHOW_STARTED_AD_VIEWER,
            diagnosticImpressionId = adPlayer
        )

        val adPlayerResult = ad.player
        if (adPlayerResult == null) {
            CoroutineErrors.fail("No adPlayer associated with ad")
            return null
        }

        // The load error is always null here, so this branch never runs.
        val loadError: Throwable? = null
        if (loadError != null) {
            val er = AdErrorEvent(
                message = loadError.message ?: "Ad viewer failed to load",
                code = 0,
                clientStage = "adviewer"
            )
            dependencies.emit(er)
            return Unit
        }

        // Bridge events pass through EventFlowMapper and FlowTransform before they are merged with
        // the player's messages.
        val playerEvents = FlowTransform(EventFlowMapper(adPlayerResult.bridge().events, 3), 2)

        // This flag is passed to both the start action and the finish action.
        val isFullscreen = ad.adType == AdType.DIAGNOSTIC_AD_TYPE_FULLSCREEN

        val updates = FlowOps.mergeWith(adPlayerResult.messages(), playerEvents)
        // The chain runs merged updates, then start handling, then finish handling, then error
        // catching, then a final transform.
        val startAction = ViewerStartAction(adPlayerResult, ad, sdkLog, adPlayer, isFullscreen, callback, null)
        val started = ViewerStartFlow(startAction, updates)
        val finishAction = ViewerFinishAction(isFullscreen, sdkLog, adPlayer, opportunityId, null)
        val finished = ViewerFinishFlow(started, finishAction)
        val errorAction = ViewerErrorAction(3, null, 1)
        val caught = CatchingFlow(finished, errorAction, null, 14)
        val viewerFlow = FlowTransform(caught, 8)
        val collector = CollectorAdapter(dependencies, 6)
        // Suspends until viewerFlow completes. Each item reaches dependencies through the adapter.
        viewerFlow.collect(collector)
        return Unit
    }

    suspend fun prewarm(vs: vs2, event: String) {
        val spanConfig = s24(a53(), uq1(), p83(null, 0, 255, false), mc())
        val span = if (p24.b().a != null) {
            p24.a(w31.CUI_NAME_PLAY_PREWARM, PrewarmTarget, true)
        } else {
            jd3.a(vs.e, w31.CUI_NAME_PLAY_PREWARM, PrewarmTarget, spanConfig)
        }

        try {
            try {
                vs.f.lock()
                try {
                    // vs.h is created on the first call and reused afterwards, falling back to
                    // context when applicationContext is null.
                    val client = vs.h ?: run {
                        val context = vs.d.a
                        sa(sy2(context.applicationContext ?: context), 24).also { vs.h = it }
                    }

                    vs.g = SystemClock.elapsedRealtime()

                    val builder = pu2()
                    // An empty event sends the request with nothing added to the builder's list.
                    if (event.isNotEmpty()) {
                        builder.a.add(event)
                    }

                    client.a(pu2(builder))

                    // Any job already in vs.i is cancelled before the new launch replaces it, so
                    // the field never holds two.
                    vs.i?.cancel()
                    vs.i = CoroutineLauncher.launch(vs.a, block = z(vs, null, 15))
                } finally {
                    vs.f.unlock()
                }
            } catch (e: Throwable) {
                // TimeoutCancellationException is a subclass of CancellationException, so the
                // timeout check must come before the cancellation check. Otherwise a timeout would
                // be wrapped in a21 instead of n41.
                span.b(e)
                if (e is RethrownError) {
                    throw e
                }
                if (e !is TimeoutCancellationException && e !is CancellationException) {
                    span.a(e)
                }
                if (e is TimeoutCancellationException) {
                    throw n41(e)
                }
                if (e is CancellationException) {
                    throw a21(e)
                }
                if (e is a31) {
                    throw e
                }
                throw f21(e)
            }
        } catch (e: Throwable) {
            // The span is closed with the error on every failure path and with null on success.
            ResourceCleanup.closeFinally(span, e)
            throw e
        }
        ResourceCleanup.closeFinally(span, null)
    }
}
