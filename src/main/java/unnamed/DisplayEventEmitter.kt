/*
 * Publishes messages about a full-screen web view display to the shared DisplayMessageBus, each
 * one built with the display's a value first. Error messages carry fixed text, and the other
 * messages carry display fields or a caller-given flag. awaitReady does not emit anything. It
 * collects the same bus in the display's lifecycle scope, so one of the emitted messages is what
 * resumes it.
 */
package unnamed

import com.unity3d.ads.adplayer.FullScreenWebViewDisplay
import kotlinx.coroutines.suspendCancellableCoroutine

class DisplayEventEmitter(private val display: FullScreenWebViewDisplay) {
    suspend fun emitInfo() {
        DisplayMessageBus.messages.emit(DisplayInfoMessage(display.a, display.b, display.c))
    }

    suspend fun emitAttachFailure() {
        DisplayMessageBus.messages.emit(DisplayErrorMessage(display.a, "WebView failed to attach to FullScreenWebViewDisplay."))
    }

    suspend fun emitMissingOpportunityId() {
        DisplayMessageBus.messages.emit(DisplayErrorMessage(display.a, "Opportunity ID not found"))
    }

    suspend fun emitNotActive() {
        DisplayMessageBus.messages.emit(DisplayErrorMessage(display.a,
            "AdPlayer is not active. Could be because show was called while the app was in background."))
    }

    suspend fun awaitReady() {
        // Suspends until the message flow, collected in the display's lifecycle scope, resumes the continuation
        suspendCancellableCoroutine<Unit> { continuation ->
            val messages = DisplayMessageBus.messages
            // The block holds the continuation, which lets a collected message resume awaitReady.
            val onMessage = DisplayAwaitBlock(display, continuation, null, 10)
            val handled = OnEachFlow(messages, onMessage)
            val forDisplay = DisplayScopedFlow(handled, display, 8)
            // This second block is built without the continuation.
            val onDone = DisplayAwaitBlock(display, null, 11)
            // launchIn returns at once, so the coroutine stays suspended until a handler resumes
            // it or it is cancelled.
            CoroutineUtils.launchIn(ShowFlow(forDisplay, onDone), LifecycleScopes.getLifecycleScope(display))
        }
    }

    suspend fun emitDisplayState() {
        DisplayMessageBus.messages.emit(DisplayStateMessage(display.a, display.d))
    }

    suspend fun emitWithFlag(flag: Boolean) {
        DisplayMessageBus.messages.emit(DisplayFlagMessage(display.a, flag))
    }
}
