/*
 * Routes each collected value through one of 29 numbered behaviours picked by caseIndex, then
 * forwards the result, if any, to the wrapped downstream collector. Most branches are filters that
 * pass the value through unchanged when a type, flag, state or bridge location matches. Others map
 * it, such as taking a pair's first element or an activity, or turning an AdViewer bridge location
 * into an ad event. An index outside 0 to 28 ignores the value and always emits Started.
 */
package unnamed

import com.unity3d.ads.adplayer.FullScreenWebViewDisplay
import org.json.JSONObject

/**
 * Collector that filters or maps each value before passing it on to [downstream];
 * [caseIndex] selects which filter or mapping is applied.
 */
class FlowCollectorAdapter @JvmOverloads constructor(
    val downstream: AdEventFlow,
    val caseIndex: Int = 20
) : AdEventFlow {


    /**
     * Casts here are unchecked preconditions: a value of the wrong type for the chosen index
     * throws ClassCastException instead of being skipped.
     */
    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            0 -> if (value is CompletedEvent || value is AdErrorEvent) downstream.emit(
                value
            )

            // Indexes 1, 7, 9, 23 and 25 all use this same filter, so only true passes; a null or
            // non-Boolean value throws.
            1 -> if (value as Boolean) downstream.emit(value)
            2 -> if (value is AdEventCompanion.Started) downstream.emit(value)
            // A Success whose webView is null emits nothing; otherwise only the web view is
            // forwarded, not the Success itself.
            3 -> (value as ShowEvent.Success).webView?.let { downstream.emit(it) }
            // The whole pair is forwarded unchanged, not just its first element, and only when its
            // second element is true.
            4 -> if ((value as Pair<*, *>).second as Boolean) downstream.emit(value)
            5 -> downstream.emit((value as Pair<*, *>).first)
            6 -> downstream.emit(value)
            7 -> if (value as Boolean) downstream.emit(value)
            // The incoming value is ignored; every value becomes the same render-process-gone
            // error with code 0.
            8 -> downstream.emit(
                AdErrorEvent(
                    errorMessage = "WebView render process gone during show",
                    errorCode = 0,
                    source = "webview_render_process_gone"
                )
            )

            9 -> if (value as Boolean) downstream.emit(value)
            // Only the two final states pass, so no other InitState reaches downstream.
            10 -> if (value == InitState.INITIALIZED || value == InitState.FAILED) downstream.emit(
                value
            )

            11 -> if (value is ReadyMarker) downstream.emit(value)
            12 -> if (value is ErrorMarker) downstream.emit(value)
            13 -> {
                // UseDefault rethrows its stored cause to the collector instead of emitting, and a
                // Value emits only its userContext.
                when (value) {
                    is ReadResult.UseDefault -> throw value.cause
                    is ReadResult.Value -> downstream.emit(value.userContext)
                    is ReadResult.Error, is ReadResult.Default -> error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                }
            }

            // Emits nothing when the value is not a WeakActivityHolder or its weak reference has
            // already been cleared.
            14 -> (value as? WeakActivityHolder)?.activityRef?.get()?.let { activity ->
                if (activity !is FullScreenWebViewDisplay) {
                    // Full-screen web view displays are excluded, so only other activities are
                    // forwarded.
                    downstream.emit(activity)
                }
            }

            15 -> if (value is StateMarker) downstream.emit(value)
            // Drops nulls only; every other value passes unchanged.
            16 -> if (value != null) downstream.emit(value)
            17 -> if (value is ActivityUnavailable || value is ActivityAvailable) downstream.emit(
                value
            )

            // Available activities stay weakly referenced; any other value must be an
            // ActivityState, whose activity is then held directly.
            18 -> downstream.emit(
                when (value) {
                    is ActivityAvailable -> WeakActivityHolder(
                        activityRef = value.weakActivity
                    )

                    else -> ActivityHolderImpl(
                        localActivity = (value as ActivityState).activity
                    )
                }
            )

            19 -> if (value is ActivityAvailable) downstream.emit(value)
            20 -> downstream.emit((value as ActivityState).activity)
            21 -> if ((value as BridgeInvocation).location == "com.unity3d.services.ads.api.AdViewer.showOfferwallAd") downstream.emit(value)
            // Passes when the location is in AD_EVENT_LOCATIONS; index 24 does the same with
            // OTHER_LOCATIONS.
            22 -> if ((value as BridgeInvocation).location in OfferwallLocations.AD_EVENT_LOCATIONS) downstream.emit(
                value
            )

            23 -> if (value as Boolean) downstream.emit(value)
            24 -> if ((value as BridgeInvocation).location in OfferwallLocations.OTHER_LOCATIONS) downstream.emit(
                value
            )

            25 -> if (value as Boolean) downstream.emit(value)
            26 -> if ((value as BridgeInvocation).location == "com.unity3d.services.ads.api.AdViewer.broadcastEvent") downstream.emit(value)
            // Only showOfferwallAd maps to Invoked; any other location throws
            // IllegalStateException.
            27 -> when ((value as BridgeInvocation).location) {
                "com.unity3d.services.ads.api.AdViewer.showOfferwallAd" -> downstream.emit(DefaultAdEvent.Invoked)
                else -> error("Unexpected location: ${value.location}")
            }

            // Turns an AdViewer bridge location into the matching event and emits it, and unknown
            // locations throw. For completed, the first argument picks the state: ["SKIPPED"]
            // gives SKIPPED, while no argument or an unrecognized one gives ERROR. For failed, the
            // first argument must be a JSONObject whose message and code fill the error.
            28 -> when ((value as BridgeInvocation).location) {
                "com.unity3d.services.ads.api.AdViewer.cancelShowTimeout" -> AdEventCompanion.CancelShowTimeout
                "com.unity3d.services.ads.api.AdViewer.completed" -> CompletedEvent(
                    completionState = when (value.args.firstOrNull() as? String) {
                        "COMPLETED" -> CompletionState.COMPLETED
                        "SKIPPED" -> CompletionState.SKIPPED
                        else -> CompletionState.ERROR
                    }
                )

                "com.unity3d.services.ads.api.AdViewer.leftApplication" -> LeftApplicationEvent
                "com.unity3d.services.ads.api.AdViewer.clicked" -> DefaultAdEvent.Clicked
                "com.unity3d.services.ads.api.AdViewer.receivedReward" -> ReceivedRewardEvent
                "com.unity3d.services.ads.api.AdViewer.started" -> AdEventCompanion.Started
                "com.unity3d.services.ads.api.AdViewer.failed" -> (value.args.firstOrNull() as JSONObject).let { errorData ->
                    AdErrorEvent(
                        errorMessage = errorData.optString("message"),
                        errorCode = errorData.optInt("code"),
                        source = "adviewer",
                    )
                }

                else -> error("Unexpected location: ${value.location}")
            }.let { downstream.emit(it) }

            else -> downstream.emit(AdEventCompanion.Started)
        }
    }
}
