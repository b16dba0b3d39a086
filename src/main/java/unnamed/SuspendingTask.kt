/*
 * Runs one of five suspending jobs chosen by kind, reading primary and secondary through casts
 * that only match the kind they were built for, so a mismatched kind fails with a
 * ClassCastException. The three secondary constructors fix kinds 1, 2 and 3; kinds 0 and all
 * others come only from the primary constructor. Every path returns Unit except kind 1, which
 * returns the connection result.
 */
package unnamed

import android.content.Intent
import java.util.Objects

/**
 * Suspending work selected by [kind]:
 * 0 emits a show request, 1 runs a block on a database connection, 2 reports a request result,
 * 3 runs a task on the connection pool, any other kind checks and updates waterfall state.
 */
class SuspendingTask(
    val kind: Int,
    val primary: Any,
    val secondary: Any?,
    val isShow: Boolean
) {
    /**
     * Arguments are reordered here: the database becomes primary and the settings block becomes
     * secondary, matching the casts in the kind 1 branch.
     */
    constructor(block: AdSettingsProvider, database: av4, isShow: Boolean) : this(1, database, block, isShow)

    /**
     * The names array is stored as secondary and the database as primary, as the kind 3 branch
     * expects.
     */
    constructor(database: av4, isShow: Boolean, names: Array<String>) : this(3, database, names, isShow)

    constructor(isShow: Boolean, player: AdPlayerHost, adUnitId: String?) : this(2, player, adUnitId, isShow)

    /**
     * The kind 1 branch is the only one that returns something other than Unit.
     */
    suspend fun run(): Any? {
        when (kind) {
            0 -> {
                val showData = ShowRequest(
                    adunit = Objects.requireNonNull(
                        IdentifierFormatter.format((primary as AdContext).identifier).toString()
                    ),
                    intent = secondary as Intent,
                    isShow = isShow
                )
                ShowRequestBus.requests.emit(showData)
            }
            1 -> {
                val database = primary as av4
                val connectionData = ConnectionRequest(
                    null,
                    secondary as AdSettingsProvider,
                    database,
                    isShow
                )
                // The connection result is returned directly, so this kind's caller receives
                // whatever useConnection produces.
                return database.useConnection(isShow, connectionData)
            }
            2 -> {
                val player = primary as AdPlayerHost
                val adUnitId = secondary as String?
                if (isShow) {
                    val payload = ShowEvent(
                        type = AdEventType.REQUEST_SUCCESS,
                        adUnitId = adUnitId ?: ""
                    )
                    player.events.emit(payload)
                } else {
                    // On failure the id is removed from the active requests before the failure
                    // event is emitted; a null id is treated as the empty-string key in both
                    // steps.
                    player.activeRequests.remove(adUnitId ?: "")
                    val payload = ShowEvent(
                        type = AdEventType.REQUEST_FAILED,
                        adUnitId = adUnitId ?: ""
                    )
                    player.events.emit(payload)
                }
            }
            3 -> {
                val database = primary as av4
                // lateinit property: throws when the connection manager was never set
                val connectionManager = database.connectionManager
                val connectionData = ConnectionTask(
                    database,
                    isShow,
                    secondary as Array<String>,
                    null
                )
                connectionManager.f.x(false, connectionData)
            }
            else -> {
                val task = secondary as ads_mobile_sdk.ke2
                val timeFetchAdOptions = task.e
                val taskRequest = task.d
                val watcherRef = task.j
                val waterfall = (primary as ads_mobile_sdk.ek3).b.t

                // The waterfall step runs only when the nested field holds a value; the check that
                // follows runs either way.
                if (waterfall != null) {
                    ads_mobile_sdk.ea3.a(
                        watcherRef,
                        waterfall,
                        taskRequest.m(),
                        timeFetchAdOptions
                    )
                }

                val monitor = ads_mobile_sdk.ea3.a(
                    watcherRef,
                    taskRequest.m(),
                    timeFetchAdOptions
                ) as ads_mobile_sdk.yt0

                // When isShow is false, work stops only on INVALID, so any other monitor value
                // proceeds to d; when isShow is true, only HAS_WATERFALL proceeds to c.
                if (!isShow) {
                    if (monitor == ads_mobile_sdk.yt0.INVALID) return Unit
                    ads_mobile_sdk.ea3.d(
                        watcherRef,
                        taskRequest.m(),
                        timeFetchAdOptions
                    )
                } else {
                    if (monitor != ads_mobile_sdk.yt0.HAS_WATERFALL) return Unit
                    ads_mobile_sdk.ea3.c(
                        watcherRef,
                        taskRequest.m(),
                        timeFetchAdOptions
                    )
                }
            }
        }
        return Unit
    }
}
