/*
 * Sends a request built from a RequestConfig through the AssetCacheWarmer's client, as a coroutine
 * with two states. Label 0 starts the send and label 1 handles the resume after a suspended send.
 * The kind flag picks between discarding the result and returning it. Cancellation always
 * propagates.
 */
package unnamed

import java.util.concurrent.CancellationException

class RequestSenderCoroutine(
    val source: AssetCacheWarmer,
    val request: RequestConfig,
    val callContext: AdContext,
    completion: Continuation2<Any?>?,
    val kind: Int
) : BaseContinuationImpl(2, completion), Continuation3 {

    /**
     * Resume point: 0 before sending, 1 after the send has been started.
     */
    var label: Int = 0

    override fun create(value: Any?, completion: Continuation2<*>?): Continuation2<*> {
        // Any nonzero kind is copied as 1, so only the difference between 0 and nonzero matters.
        return RequestSenderCoroutine(source, request, callContext, completion as Continuation2<Any?>?, if (kind == 0) 0 else 1)
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        // The scope value is only cast here; create ignores it, so the new instance depends only
        // on this one's fields.
        return (create(scope as AdRequest?, completion as Continuation2<*>?) as RequestSenderCoroutine).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        // Kind 0 swallows request failures (except cancellation); other kinds hand back the request's result.
        if (kind == 0) {
            if (label == 0) {
                ResultKt.throwOnFailure(result)
                try {
                    // Set before sending so that a suspended send resumes in the label 1 branch.
                    label = 1
                    val client = source.client
                    val endpoint: String = request.getEndpoint()
                    val outcome = RequestRunner.send(client, endpoint, callContext, null, request.getPriority(), 0, request.getEnabledOverride(), null, this, 80)
                    if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                        return CoroutineSingletons.COROUTINE_SUSPENDED
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    // ignored
                }
            } else if (label == 1) {
                // On resume, a failed send is dropped in the same way as a synchronous failure,
                // and the run ends with Unit.
                try {
                    ResultKt.throwOnFailure(result)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    // ignored
                }
            } else {
                CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            return Unit
        } else {
            if (label == 0) {
                ResultKt.throwOnFailure(result)
                label = 1
                val client = source.client
                val endpoint: String = request.getEndpoint()
                val enabledOverride: Boolean? = request.getEnabledOverride()
                // Returns whatever send returns: either the suspended marker or the finished
                // result, which goes straight to the caller.
                return RequestRunner.send(client, endpoint, callContext, null, request.getPriority(), 0, enabledOverride, null, this, 80)
            } else if (label == 1) {
                ResultKt.throwOnFailure(result)
                // After a suspended send, any failure is rethrown and otherwise the resumed value
                // is handed back unchanged.
                return result
            } else {
                CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
    }
}
