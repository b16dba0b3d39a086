/*
 * Forwards each emitted value into a shared channel, tagged with this collector's slot index, then
 * yields so sibling collectors can interleave.
 */
package unnamed

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.yield

class ChannelEmitter(
    val channel: Channel<IndexedValue<Any?>>,
    val slotIndex: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        channel.send(IndexedValue(index = slotIndex, value = value))
        // Give the other collectors a chance to emit
        yield()
    }
}
