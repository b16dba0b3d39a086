/*
 * Turns a load error into a load-error operative event and sends it through the router. The
 * error's type string picks the operative error type, and the event carries a message,
 * opportunity, elapsed time and any asset-cache snapshot fields. Unmapped types and non-gateway
 * network exceptions send nothing. Send failures are logged, but cancellation is rethrown so
 * coroutine cancellation still propagates.
 */
package unnamed

import com.unity3d.ads.core.data.model.exception.GatewayException
import com.unity3d.ads.core.data.model.exception.UnityAdsNetworkException

import java.util.concurrent.CancellationException

class OperativeLoadErrorReporter(val operativeEventApi: Router, val logger: Clock) {
    suspend fun sendLoadError(errorInfo: LoadErrorInfo, opportunityId: AdOpportunityId?, loadContext: LoadContext?, isBanner: Boolean) {
        val cause = errorInfo.cause
        // Network failures other than gateway errors are not reported
        val errorType = when {
            // This case is checked before the type string, so a non-gateway network exception is
            // dropped even when its type is "gateway".
            cause is UnityAdsNetworkException && cause !is GatewayException -> return
            errorInfo.type == "gateway" -> OperativeEventErrorType.OPERATIVE_EVENT_ERROR_TYPE_GATEWAY
            errorInfo.type == "invalid_admarkup" -> OperativeEventErrorType.OPERATIVE_EVENT_ERROR_TYPE_INVALID_AD_MARKUP
            // Several type strings share DOWNLOAD_FAILED, and "timeout_initialization" and
            // "timeout" share TIMEOUT.
            errorInfo.type == "asset_cache" || errorInfo.type == "no_webview_entry_point" -> OperativeEventErrorType.OPERATIVE_EVENT_ERROR_TYPE_DOWNLOAD_FAILED
            errorInfo.type == "webview_assets_cache" -> OperativeEventErrorType.OPERATIVE_EVENT_ERROR_TYPE_DOWNLOAD_FAILED
            errorInfo.type == "adviewer" -> OperativeEventErrorType.OPERATIVE_EVENT_ERROR_TYPE_AD_VIEWER
            errorInfo.type == "timeout_initialization" -> OperativeEventErrorType.OPERATIVE_EVENT_ERROR_TYPE_TIMEOUT
            errorInfo.type == "invalid_url" -> OperativeEventErrorType.OPERATIVE_EVENT_ERROR_TYPE_DOWNLOAD_FAILED
            errorInfo.type == "timeout" -> OperativeEventErrorType.OPERATIVE_EVENT_ERROR_TYPE_TIMEOUT
            else -> return
        }

        val adObject = loadContext?.adObject
        try {
            val operativeEvent = OperativeEvent.newBuilder().apply {
                this.setErrorType(errorType)
                // If a cause exists, its message wins even when it is null, which gives "".
                // Otherwise detail, then message, then "" are used; for example, a null cause and
                // detail with message "x" gives "x".
                this.setErrorMessage((if (cause != null) cause.message else errorInfo.detail ?: errorInfo.message) ?: "")
                errorInfo.opportunity?.let { setOpportunityId(it) }
                // Duration runs from the context's start time to the moment the event is built.
                loadContext?.let { setDurationMs(TimeConverter.elapsedMillis(it.startTime).toLong()) }
                // Each snapshot field is set only when present, widened to the builder's type.
                adObject?.assetCacheTracker?.snapshot()?.let { snapshot ->
                    snapshot.cached?.let { setCached(it) }
                    snapshot.sizeBytes?.let { setSizeBytes(it.toLong()) }
                    snapshot.fileCount?.let { setFileCount(it.toLong()) }
                    snapshot.retries?.let { setRetries(it.toInt()) }
                    snapshot.errorCode?.let { setErrorCode(it.toInt()) }
                }
            }.build()
            // A missing ad object sends the EMPTY tracking token and a null player id, and the ad
            // format is set only for banners.
            operativeEventApi.sendOperativeEvent(OperativeEventType.OPERATIVE_EVENT_TYPE_LOAD_ERROR, opportunityId, adObject?.trackingToken ?: AdOpportunityId.EMPTY
                , operativeEvent.toByteString(), adObject?.playerServerId, if (isBanner) AdFormat.AD_FORMAT_BANNER else null)
        } catch (e: CancellationException) { throw e } catch (e: Exception) { logger.logError("Failed to send load_error operative event", e) }
    }
}
