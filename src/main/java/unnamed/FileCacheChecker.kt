/*
 * Checks whether a file is cached, first mapping the path through the resolver or a normalizing
 * extension depending on a feature flag. It then logs the elapsed milliseconds under a success or
 * failure metric name before returning the result.
 */
package unnamed

class FileCacheChecker(
    val repository: CacheRepository,
    val configProvider: ConfigRef,
    val metricsSink: DiagnosticsSink,
    val pathResolver: SessionTracker,
) {

    suspend fun isFileCached(path: String): Boolean {
        val start = NanoClock.elapsedNanos()
        val processed = if (configProvider.getFeatureConfig().isResolverEnabled()) {
            pathResolver.resolve(path)
        } else {
            path.normalizeCachePath()
        }
        val result = repository.isCached(processed)
        val metricName = if (result) {
            "native_show_is_file_cached_success_time"
        } else {
            "native_show_is_file_cached_failure_time"
        }
        val elapsedMs = Durations.toDouble(TimeMarks.elapsedSince(start), TimeUnitKind.MILLISECONDS)
        AdEventLogger.logMetric(metricsSink, metricName, elapsedMs, null, null, null, null, null, 252)
        return result
    }
}
