/*
 * Wraps one suspending step that turns a message into bytes and hands them to a sink's suspending
 * send. invoke builds a fresh instance holding its first argument as the payload and runs it, and
 * label records whether the send has started, so a later resumption only checks the result.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class ByteSerializingContinuation(
    val uploader: PayloadSink,
    completion: Continuation2<*>?,
    val variant: Int,
) : CoroutineLambda(2, completion), SuspendBlock {
    var payload: Any? = null
    var label = 0

    override fun create(p: Any?, completion: Continuation2<*>?): Continuation2<*> {
        // variant 0 is kept, every other variant is recreated as 1
        return when (variant) {
            0 -> {
                val continuation = ByteSerializingContinuation(uploader, completion, 0)
                continuation.payload = p
                continuation
            }
            else -> {
                val continuation = ByteSerializingContinuation(uploader, completion, 1)
                continuation.payload = p
                continuation
            }
        }
    }

    /**
     * The first argument must be a ProtoMessage or null; a null payload passes here but fails at
     * the cast in invokeSuspend.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as ProtoMessage?, p2 as Continuation2<*>?) as ByteSerializingContinuation).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        var outcome: Any? = Unit
        val state = label
        if (state != 0) {
            if (state == 1) {
                ResultFailures.rethrowIfFailure(result)
            } else {
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                outcome = null
            }
        } else {
            ResultFailures.rethrowIfFailure(result)
            val bytes = (payload as ProtoMessage).toByteArray()
            // Set before the send so that a resumption after suspension takes the label 1 path
            // instead of sending the bytes again.
            label = 1
            if (uploader.send(bytes, this) === COROUTINE_SUSPENDED) {
                outcome = COROUTINE_SUSPENDED
            }
        }
        return outcome
    }
}
