/*
 * Rebuilds a native ad player whose session scope is no longer active, one caller at a time under
 * a mutex. recoverPlayer checks the feature flag and whether the player is recoverable, then
 * reloads through playerController within a configured timeout. It captures the new player and
 * session through callbacks. On success it forwards app events and logs the duration; each failure
 * path releases whatever was partly built and logs a failure reason.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.time.DurationUnit
import kotlin.time.TimeMark
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class NativeAdRecovery(
    val adapter: AdController,
    val contentSource: Timeout,
    val errorReporter: AdShow,
    val playerController: Auth,
    val appScope: Tracker,
    val adPlayer: Context2,
    val telemetry: Logger2,
    val timeProvider: () -> CoroutineScope
) {

    /**
     * Held across recoverPlayer, so concurrent callers queue and each re-checks the session after
     * the previous attempt finishes.
     */
    val mutex = Mutex()

    suspend fun recoverPlayer(state: AdContext): Any {
        return mutex.withLock {
            val context = state.playerSession ?: return RecoveryOutcome.SKIPPED
            if (context.scope().isActive) return RecoveryOutcome.NOT_NEEDED
            val recoveryEnabled = (adPlayer as Context2Impl).settings().features().nativeAdPlayerRecovery()
            val recoverable = isPlayerRecoverable(context)
            // A disabled feature flag, a player that fails isPlayerRecoverable, or a
            // NonRecoverableSession all end here without touching state.
            if (!recoveryEnabled || !recoverable || context is NonRecoverableSession) return RecoveryOutcome.SKIPPED
            val startMark = TimeSource.Monotonic.markNow()
            val loadData = state.loadData
                ?: return reportRecoveryFailure(state, startMark, "no_load_data", null)
            state.recoveryAttempted = true
            val previousScope = state.scope
            val recoveryScope = timeProvider()
            var recoveredPlayer: AdPlayerSession? = null
            var recoveredSession: AdSession? = null
            var restored = false
            try {
                val timeoutMs = (adPlayer as Context2Impl).settings().timeouts().nativeAdPlayerRecovery()
                val result = withTimeout(timeoutMs) {
                    playerController.reloadPlayer(
                        state,
                        recoveryScope,
                        loadData,
                        onSession = { recoveredSession = it },
                        onPlayer = { recoveredPlayer = it }
                    )
                }
                // Any result other than LoadFailure counts as success; if onPlayer was never
                // called, requireNotNull throws and the Throwable branch reports it as
                // "exception".
                if (result !is LoadFailure) {
                    val newPlayer = requireNotNull(recoveredPlayer)
                    // App events are forwarded to the new player only while its own scope lives.
                    appScope.events.onEach { newPlayer.onAppEvent(it) }.launchIn(newPlayer.scope())
                    logDuration(
                        telemetry = telemetry,
                        eventName = "native_ad_player_recovery_success_time",
                        value = startMark.elapsedNow().toDouble(DurationUnit.MILLISECONDS),
                        tracker = state,
                    )
                    // Set before returning so the finally block keeps the recovered player instead
                    // of restoring the old one.
                    restored = true
                    return RecoveryOutcome.RECOVERED
                }
                return releaseAndReportFailure(
                    state, startMark, recoveredPlayer, recoveredSession, recoveryScope,
                    "ad_viewer_error", result.message
                )
            } catch (throwable: TimeoutCancellationException) {
                // TimeoutCancellationException is a CancellationException, so it is caught ahead
                // of the general cancellation branch and reported as a timeout rather than
                // rethrown.
                return releaseAndReportFailure(
                    state, startMark, recoveredPlayer, recoveredSession, recoveryScope,
                    "timeout", null
                )
            } catch (throwable: CancellationException) {
                // External cancellation still releases partial resources under NonCancellable,
                // then rethrows so the caller's cancellation propagates.
                withContext(NonCancellable) {
                    releasePlayer(recoveredPlayer, recoveredSession, recoveryScope)
                }
                throw throwable
            } catch (throwable: Throwable) {
                return releaseAndReportFailure(
                    state, startMark, recoveredPlayer, recoveredSession, recoveryScope,
                    "exception", throwable.message
                )
            } finally {
                // Put the old player back unless the recovery succeeded
                if (!restored) {
                    // Runs on every unsuccessful exit, putting back the session and scope captured
                    // before the attempt.
                    state.playerSession = context
                    state.scope = previousScope
                }
            }
        }
    }

    suspend fun releaseAndReportFailure(
        state: AdContext,
        timer: TimeMark,
        player: AdPlayerSession?,
        session: AdSession?,
        scope: CoroutineScope,
        reason: String,
        debugReason: String?
    ): RecoveryFailure {
        withContext(NonCancellable) {
            releasePlayer(player, session, scope)
        }
        return reportRecoveryFailure(state, timer, reason, debugReason)
    }

    fun reportRecoveryFailure(
        state: AdContext,
        timer: TimeMark,
        reason: String,
        debugReason: String?
    ): RecoveryFailure {
        val elapsedMs = timer.elapsedMillis()
        val attributes = buildMap {
            put("reason", reason)
            // reason_debug is added only when present; a timeout, for example, logs just
            // reason=timeout.
            debugReason?.let { put("reason_debug", it) }
        }
        logDuration(
            telemetry = telemetry,
            eventName = "native_ad_player_recovery_failure_time",
            value = elapsedMs,
            attributes = attributes,
            tracker = state,
        )
        return RecoveryFailure(reason)
    }

    private suspend fun releasePlayer(
        player: AdPlayerSession?,
        session: AdSession?,
        scope: CoroutineScope
    ) {
        when {
            // Releases only the most complete resource: destroy the player, else release a lone
            // session, else cancel the unused recovery scope.
            player != null -> player.destroy()
            session != null -> session.release()
            else -> scope.cancel()
        }
    }
}
