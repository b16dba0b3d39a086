package unnamed

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.CancellationException

/**
 * Forwards every element received from a channel to a flow collector.
 */
object ChannelConsumeHelper {
    /**
     * Emits each element of [channel] into [flow].
     *
     * When [cancelConsumed] is set, the channel is cancelled afterwards; on failure the
     * cancellation carries the failure as its cause.
     */
    @JvmStatic
    suspend fun collectFromChannel(
        flow: FlowCollector<Any?>,
        channel: ReceiveChannel<Any?>,
        cancelConsumed: Boolean
    ) {
        // This collector carries a stored failure, which is rethrown before the channel is read,
        // so the channel is neither consumed nor cancelled here.
        if (flow is tr5) {
            throw flow.a
        }
        try {
            for (element in channel) {
                flow.emit(element)
            }
        } catch (e: Throwable) {
            if (cancelConsumed) {
                // A cancellation is reused as its own cause; any other failure is wrapped so the
                // channel sees a cancellation whose cause is the original error.
                val cause = e as? CancellationException
                    ?: CancellationException("Channel was consumed, consumer had failed").apply {
                        initCause(e)
                    }
                channel.cancel(cause)
            }
            // The failure always propagates, whether or not the channel was cancelled.
            throw e
        }
        if (cancelConsumed) {
            // Normal completion cancels with no cause, releasing the channel after the last
            // element.
            channel.cancel(null)
        }
    }
}
