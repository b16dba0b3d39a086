/*
 * Gathers suspending helpers for loading settings, timing an action, fetching app settings and
 * running a config task. Both app-settings fetches send their request through handleOutcome, which
 * turns a u21 outcome into the settings, an m21 outcome into null, and anything else into
 * Exhaustive.fail.
 */
package unnamed

import ads_mobile_sdk.c20
import ads_mobile_sdk.eg
import ads_mobile_sdk.f34
import ads_mobile_sdk.h83
import ads_mobile_sdk.lt
import ads_mobile_sdk.m21
import ads_mobile_sdk.u21

object AdTaskSuspendLambda {

    suspend fun settingsWithFallback(source: AdSettingsSource): PairResult<IndexHolder, Boolean> {
        val settings: IndexHolder = try {
            source.load(true)
        } catch (throwable: Throwable) {
            // On failure, wrap the error together with the source's current failure count
            val count = source.failureCounter().count()
            // The wrapper takes the place of the loaded settings, so a failed load still returns a
            // value and no exception escapes.
            ErrorWrapper(throwable, count)
        }
        // The second component is true whether the load succeeded or failed, so callers can tell
        // the two cases apart only by the type of the first component.
        return PairResult(first = settings, second = true)
    }

    suspend fun measureDuration(
        action: suspend () -> DurationValue,
        timer: h83,
    ) {
        val result = action()
        val duration = DurationValue.plus(result.rawValue, timer.g())
        h83.a(duration, timer)
    }

    suspend fun fetchAppSettings(
        datasource: c20,
        settings: AppSettingsRequest,
    ): AppSettingsRequest? {
        // The payload is the request's toString() text, sent under a fixed method name.
        val request = datasource.h.request("google.afma.config.fetchAppSettings",
            settings.toString())
        return handleOutcome(outcome = request)
    }

    suspend fun fetchAppSettingsWithParams(
        adSettingsFetcher: c20,
        params: AdRequestParams
    ): AppSettingsRequest? {
        val request = c20.a(adSettingsFetcher, params)
        return handleOutcome(outcome = request)
    }

    suspend fun launchConfigTask(
        config: eg,
        settings: Set<*>,
    ) {
        val job = f34.a(config.a, null, lt(config, settings, null, 10), 3)
        // Waiting on the launched job means this function returns only after the config task has
        // finished.
        job.join()
    }

    private fun handleOutcome(outcome: RequestOutcome): AppSettingsRequest? {
        return when (outcome) {
            is u21 -> {
                // The cast throws ClassCastException if b is not an AppSettingsRequest.
                return outcome.b as AppSettingsRequest
            }
            is m21 -> {
                // A failed outcome is handed to f34.a with false, and the caller gets null instead
                // of settings.
                f34.a(outcome, false)
                return null
            }
            else -> {
                Exhaustive.fail()
                return null
            }
        }
    }
}
