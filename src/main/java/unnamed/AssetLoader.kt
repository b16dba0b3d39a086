/*
 * Loads the result for an ad opportunity on the injected dispatcher. It takes the request flow
 * from the store, validates it, then collects it, retrying while failures are retryable. The first
 * success ends the whole call with its result; otherwise the last recorded failure is returned.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class AssetLoader(
    private val scope: CoroutineDispatcher,
    private val repository: ProtoEventReporter,
    private val store: AdRequestScope,
    private val dispatcher: AdRequestFactory,
) {
    suspend fun load(requestId: AdOpportunityId, config: LoadConfig): ContentViewerResult {
        return withContext(scope) {

            val retryFlow = store.requestFlow(requestId)
            val validationResult = dispatcher.validate(retryFlow)

            // An invalid request returns its error before the flow is ever collected.
            if (validationResult is RequestValidationResult.Invalid) {
                return@withContext validationResult.error
            }

            var lastError: ContentViewerResult.Failure? = null

            // Only a retryable Failure asks for another attempt; each Failure's error is kept in
            // case no success follows.
            retryFlow.retryWhen { host ->
                when (host) {
                    is RequestFlow.Success -> return@retryWhen false
                    is RequestFlow.Failure -> {
                        lastError = host.error
                        return@retryWhen host.isRetryable
                    }
                    else -> return@retryWhen false
                }
            }.collect { response ->
                when (response) {
                    is RequestFlow.Success -> {
                        // Returning from withContext stops collection at the first success.
                        return@withContext response.value.result
                    }
                    else -> Unit
                }
            }
            // Reached only when no success was emitted; if no Failure was seen either, the !!
            // throws NullPointerException.
            return@withContext lastError!!
        }
    }
}
