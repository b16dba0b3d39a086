/*
 * Kind 0 emits the owner's current value on the shared FlowOwner events flow; any other kind
 * refreshes the owner; both return Unit.
 */
package unnamed

internal class FlowEmitter(private val owner: FlowOwner, private val kind: Int) {

    suspend fun run(input: Any?): Any? {
        when (kind) {
            0 -> {
                val source = owner
                FlowOwner.events.emit(EmittedValue(source.currentValue))
            }

            else -> owner.refresh()
        }
        return Unit
    }
}
