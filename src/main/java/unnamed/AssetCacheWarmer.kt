/*
 * Splits the candidates by shouldPrefetch, prefetches the eligible ones concurrently and waits for
 * all of them, then records a timing metric tagged as success or failure. Only on success are the
 * remaining candidates prefetched in the background on the context's scope, without being awaited;
 * on failure they are skipped. The return value is true only when no awaited prefetch failed, and
 * an empty candidate list counts as success.
 */
package unnamed

import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.DurationUnit
import kotlin.time.TimeSource
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class AssetCacheWarmer(
    private val cache: Locale2,
    private val tracker: Logger2,
) {

    suspend fun prefetch(
        context: AdContext,
        candidates: List<Candidate>,
    ): Boolean {
        // Marked before the split, so both metrics cover the whole call.
        val monoClockMark = TimeSource.Monotonic.markNow()

        val prefetchRequests = ArrayList<Candidate>()
        val disableRequests = ArrayList<Candidate>()

        for (candidate in candidates) {
            if (candidate.shouldPrefetch()) {
                prefetchRequests.add(candidate)
            } else {
                disableRequests.add(candidate)
            }
        }

        // Cancellation is passed on; any other failure becomes the result
        val prefetchResult = try {
            Result.success(
                coroutineScope {
                    prefetchRequests.map { candidate ->
                        async { cache.prefetch(context, candidate) }
                    }.awaitAll()
                }
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

        // Yields null only when nothing failed. Otherwise it yields the first CacheError's reason
        // name (for results [ok, CacheError(X)] it gives "X") or the thrown exception's message,
        // falling back to its simple class name.
        val failureReason = prefetchResult.fold(
            onSuccess = { results ->
                results.filterIsInstance<CacheError>().firstOrNull()?.reason?.name
            },
            onFailure = { failure ->
                failure.message ?: failure.javaClass.simpleName
            },
        )

        if (failureReason == null) {
            tracker.trackMetric(
                "native_asset_cache_success_time",
                monoClockMark.elapsedNow().toDouble(DurationUnit.MILLISECONDS),
                context = context,
            )
            // Each launch is not awaited, so these prefetches affect neither the metric nor the
            // returned value.
            for (disableRequest in disableRequests) {
                context.scope.launch {
                    cache.prefetch(context, disableRequest)
                }
            }
        } else {
            tracker.trackMetric(
                "native_asset_cache_failure_time",
                monoClockMark.elapsedNow().toDouble(DurationUnit.MILLISECONDS),
                mapOf("reason_debug" to failureReason),
                context = context,
            )
        }
        return failureReason == null
    }
}
