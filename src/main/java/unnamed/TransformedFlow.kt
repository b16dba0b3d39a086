package unnamed

/** Collects [upstream] through a [CollectBridge] that wraps the collector with [transform]. */
class TransformedFlow(
    val upstream: HotFlow,
    val transform: Continuation3,
) : HotFlow {
    /**
     * Every collect wraps its own collector with transform.
     */
    override suspend fun collect(collector: AdEventFlow): Nothing {
        upstream.collect(CollectBridge(collector, transform))
    }
}
