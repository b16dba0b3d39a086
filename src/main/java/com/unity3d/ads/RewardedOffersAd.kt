/*
 * Wraps a loaded rewarded-offers ad and runs its load and show flows. The companion's load builds
 * a placement request on a registry-provided load scope, passes it to the ad loader, and hands the
 * resulting ad context to the listener wrapped in a new instance. show runs on the show scope: it
 * stores the show configuration and activity on the ad context, then starts the show use case with
 * a listener that turns show events into public finish states and error codes. The init block
 * watches the ad's state flow and posts a single expiry notification through the timer. Both load
 * and show first check the app context, and when it is null they report a not-initialized error
 * through Threads.runOnMain.
 */
package com.unity3d.ads

import android.content.Context
import com.unity3d.ads.UnityAds.UnityAdsShowCompletionState
import com.unity3d.ads.UnityAds.UnityAdsShowError
import java.lang.ref.WeakReference
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import unnamed.AdContext
import unnamed.AdFormat
import unnamed.AdLoadCallback
import unnamed.AdLoader
import unnamed.AdState
import unnamed.AdsRegistry
import unnamed.AppContext
import unnamed.ConfigRef
import unnamed.DiagnosticsSink
import unnamed.ExtrasConverter
import unnamed.IdGenerator
import unnamed.InstanceKey
import unnamed.Metrics
import unnamed.PlacementRequest
import unnamed.PublicErrorCode
import unnamed.ShowRequestConfiguration
import unnamed.ShowUseCase
import unnamed.Threads
import unnamed.Timer
import unnamed.UnityAdsShowEventListener

class RewardedOffersAd internal constructor(val loadedAd: AdContext, val expiryRegistry: Timer) {

    /**
     * Read only when expiry fires, so a listener assigned any time before then is notified; while
     * it is null, expiry is silently ignored.
     */
    var onAdExpired: AdExpiredListener<RewardedOffersAd>? = null

    init {
        // Notify the expiry listener once the loaded ad reports that it has expired.
        loadedAd.playerSession?.scope()?.launch {
            // If the ad context has no player session or scope, no watch is started and the expiry
            // listener is never called.
            loadedAd.stateFlow
                .filter { it == AdState.EXPIRED }
                .take(1)
                .collect {
                    // The callback is posted through the timer instead of running inside the flow
                    // collector.
                    expiryRegistry.post { onAdExpired?.onAdExpired(this@RewardedOffersAd) }
                }
        }
    }

    fun show(
        activity: Context,
        showConfiguration: ShowConfiguration? = null,
        rewardedOffersShowListener: RewardedOffersShowListener? = null,
    ) {
        // Precondition: the SDK must be initialized, or nothing below runs and the caller gets
        // only onFailed.
        if (AppContext.context == null) {
            Threads.runOnMain {
                rewardedOffersShowListener?.onFailed(
                    this@RewardedOffersAd,
                    UnityAdsError(
                        PublicErrorCode.PUBLIC_ERROR_CODE_INIT_UNKNOWN.number,
                        "Unity Ads SDK is not initialized"
                    )
                )
            }

            return
        }

        // The rest of the work is launched on this scope, so show returns before any registry
        // lookups or activity resolution happen.
        val showScope = AdsRegistry.registry.get(InstanceKey(CoroutineScope::class, "show_scope")) as CoroutineScope
        showScope.launch {
            val customRewardString = showConfiguration?.customRewardString
            // Missing configuration or extras become an empty map, so the show request always
            // carries a non-null extras value.
            val extras = showConfiguration?.extras ?: mapOf()
            val showRequest = ShowRequestConfiguration(customRewardString, extras)
            val showOptions = UnityAdsShowOptions().apply {
                // The show object id comes from the ad's seed, while load uses a fresh random
                // UUID.
                objectId = IdGenerator.create(loadedAd.seed).toString()
                this.showConfiguration = showRequest
            }
            loadedAd.showConfiguration = showConfiguration
            loadedAd.customReward = showConfiguration?.customRewardString

            val registry = AdsRegistry.registry
            val activityTracker = registry.get(InstanceKey(Metrics::class)) as Metrics
            val diagnostics = registry.get(InstanceKey(DiagnosticsSink::class)) as DiagnosticsSink
            val configRef = registry.get(InstanceKey(ConfigRef::class)) as ConfigRef
            val currentActivity = activityTracker.currentActivity()
            commitExtras(activity, currentActivity, showConfiguration)
            val showActivity = resolveEffectiveActivity(activity, currentActivity, loadedAd, diagnostics, configRef)
            // A weak reference lets the ad context point at the activity without keeping it alive;
            // the value is null when no activity was resolved.
            loadedAd.activityRef = showActivity?.let { WeakReference(it) }

            val placementId = loadedAd.placementId
            val showEventListener = object : UnityAdsShowEventListener {
                override fun onStart(placementId: String) {
                    rewardedOffersShowListener?.onStarted(this@RewardedOffersAd)
                }

                override fun onClick(placementId: String) {
                    rewardedOffersShowListener?.onClicked(
                        this@RewardedOffersAd
                    )
                }

                // Reward and leave-application events are received but not passed on to the
                // rewarded-offers listener.
                override fun onRewarded(placementId: String) {
                }

                override fun onLeftApplication(placementId: String) {
                }

                override fun onComplete(
                    placementId: String,
                    state: UnityAdsShowCompletionState,
                ) {
                    // Only completed and skipped map to finish states, and each maps to the
                    // ShowFinishState with the same name.
                    val finishState = when (state) {
                        UnityAdsShowCompletionState.COMPLETED -> ShowFinishState.COMPLETED
                        UnityAdsShowCompletionState.SKIPPED -> ShowFinishState.SKIPPED
                    }

                    rewardedOffersShowListener?.onCompleted(
                        this@RewardedOffersAd,
                        finishState
                    )
                }

                override fun onError(
                    placementId: String,
                    error: UnityAdsShowError,
                    message: String,
                ) {
                    // Timeout, expired and already-showing get their own public codes; every other
                    // show error is reported as an internal show error, with its message taken
                    // from getShowErrorMsg.
                    val code = when (error) {
                        UnityAdsShowError.TIMEOUT -> PublicErrorCode.PUBLIC_ERROR_CODE_TIMEOUT
                        UnityAdsShowError.EXPIRED -> PublicErrorCode.PUBLIC_ERROR_CODE_SHOW_EXPIRED
                        UnityAdsShowError.ALREADY_SHOWING -> PublicErrorCode.PUBLIC_ERROR_CODE_SHOW_ALREADY_SHOWN
                        else -> PublicErrorCode.PUBLIC_ERROR_CODE_SHOW_INTERNAL
                    }

                    rewardedOffersShowListener?.onFailed(
                        this@RewardedOffersAd,
                        UnityAdsError(code.number, getShowErrorMsg(code))
                    )
                }
            }

            // The show scope is resolved again here, and the use case runs in a nested coroutine
            // that also receives that scope.
            val requestService = registry.resolve(CoroutineScope::class, "show_scope") as CoroutineScope
            val showUseCase = registry.resolve(ShowUseCase::class, "") as ShowUseCase
            requestService.launch {
                showUseCase.show(placementId, showOptions, showEventListener, requestService)
            }
        }
    }

    companion object {
        /**
         * Exposes load as a static method, so Java callers can call RewardedOffersAd.load without
         * going through the companion.
         */
        @JvmStatic
        public fun load(
            config: LoadConfiguration,
            loadListener: LoadListener<RewardedOffersAd>,
        ) {
            // No ad exists yet, so the listener receives a null ad together with the error.
            if (AppContext.context == null) {
                Threads.runOnMain {
                    loadListener.onAdLoaded(
                        null,
                        UnityAdsError(
                            PublicErrorCode.PUBLIC_ERROR_CODE_INIT_UNKNOWN.number,
                            "Unity Ads SDK is not initialized",
                        ),
                    )
                }

                return
            }

            val loadScope = AdsRegistry.registry.get(InstanceKey(CoroutineScope::class, "load_scope")) as CoroutineScope
            loadScope.launch {
                // Exceptions thrown while building the request or starting the load are caught
                // here and reported as unexpected errors. Failures the loader reports through
                // onAdLoadFail reach the listener with the loader's own error.
                runCatching {
                    val placementRequest = PlacementRequest(
                        placementId = config.placementId,
                        mediationParams = null,
                        networkAuctionResponses = null,
                        supplier = null,
                        extras = ExtrasConverter.convert(config.extras),
                        format = AdFormat.REWARDED_OFFERS,
                    )
                    // Each load call gets a new random object id.
                    val objectId = UUID.randomUUID()
                    val loadOptions = UnityAdsLoadOptions().apply {
                        this.objectId = objectId.toString()
                        loadConfiguration = placementRequest
                    }

                    AdLoader.getInstance().load(
                        config.placementId,
                        loadOptions,
                        object : AdLoadCallback {
                            override fun onAdLoaded(adContext: AdContext) {
                                // The timer is looked up when the load succeeds, and the new ad
                                // uses it to post its expiry notifications.
                                val timer = AdsRegistry.registry.get(InstanceKey(Timer::class)) as Timer
                                val rewardedOffersAd = RewardedOffersAd(adContext, timer)
                                loadListener.onAdLoaded(rewardedOffersAd, null)
                            }

                            // Loader callbacks are passed straight to the listener without
                            // Threads.runOnMain, unlike the two error paths in this method.
                            override fun onAdLoadFail(error: UnityAdsError) {
                                loadListener.onAdLoaded(null, error)
                            }
                        })
                }.exceptionOrNull()?.let { ex ->
                    Threads.runOnMain {
                        loadListener.onAdLoaded(
                            null,
                            unexpectedLoadError(ex)
                        )
                    }
                }
            }
        }

        /**
         * Reuses the init-unknown code and adds the exception text; a throwable with a null
         * message produces "...unexpected error: null".
         */
        private fun unexpectedLoadError(e: Throwable): UnityAdsError =
            UnityAdsError(
                PublicErrorCode.PUBLIC_ERROR_CODE_INIT_UNKNOWN.number,
                "Unity Ads SDK load failed due to unexpected error: ${e.message}"
            )
    }
}
