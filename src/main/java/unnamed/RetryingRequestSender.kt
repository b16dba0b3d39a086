/*
 * Sends a message through RequestDispatch, skipping it when its request timestamp is older than
 * the allowed age.
 */
package unnamed

import com.unity3d.ads.core.data.model.exception.GatewayException

class RetryingRequestSender(
    val requestExecutor: SuspendingUseCase,
    val destinationProvider: DestinationProvider,
    val retryPolicyRegistry: RetryPolicyRegistry,
    val errorSanitizer: ErrorSanitizer,
) {

    suspend fun sendWithRetry(
        message: SharedPayloadMessage,
        actions: FlowState,
    ) {
        // The timestamp is in seconds, so 100 s becomes 100000 ms before it is subtracted from the
        // current time.
        val httpRequest = message.getPayload().getMetadata().getRequest()
        // Requests older than the allowed age are dropped.
        if (System.currentTimeMillis() - httpRequest.getTimestampSeconds() * 1_000L >= actions.maxAgeMillis) return

        val result = runCatching {
            RequestDispatch.send(
                requestExecutor,
                message,
                actions,
                errorSanitizer,
                null,
                17,
            ) as GatewayResponse
        }

        // GatewayException failures are swallowed here, and any other failure is rethrown by
        // getOrThrow.
        if (result.exceptionOrNull() is GatewayException) {
            return
        }
        result.getOrThrow()
    }

}
