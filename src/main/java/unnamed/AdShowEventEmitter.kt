/*
 * Publishes ad show lifecycle events to the player's shared event stream, each with a fixed event
 * type and the message given at construction.
 */
package unnamed

class AdShowEventEmitter(
    private val player: AdPlayer,
    private val message: String?
) {
    suspend fun emitShowFailed() {
        // Only this event passes the message through as it is, so it may be null, while the other
        // events use an empty string instead.
        player.sharedEvents.emit(ShowEvent(ShowEventType.SHOW_FAILED, message))
    }

    suspend fun emitRequestFailed() {
        player.sharedEvents.emit(ShowEvent(ShowEventType.REQUEST_FAILED, message ?: ""))
    }

    suspend fun emitContentReady() {
        player.sharedEvents.emit(ShowEvent(ShowEventType.ON_CONTENT_READY, message ?: ""))
    }

    suspend fun emitContentShow() {
        player.sharedEvents.emit(ShowEvent(ShowEventType.ON_CONTENT_SHOW, message ?: ""))
    }

    suspend fun emitContentDismiss() {
        player.sharedEvents.emit(ShowEvent(ShowEventType.ON_CONTENT_DISMISS, message ?: ""))
    }
}
