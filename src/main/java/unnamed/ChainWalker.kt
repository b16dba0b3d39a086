/*
 * Yields the target of a lone NodeLink state, or of every NodeLink in a ValueWrapper's ring,
 * walked from after the head back round to it.
 */
package unnamed

internal suspend fun ChainWalker(source: ChainSource, collector: YieldScope) {
    val src = source.currentState()
    if (src is NodeLink) {
        collector.yieldValue(src.target)
        return
    }
    if (src !is ValueWrapper) return
    val ring = src.headNode() ?: return
    var cursor: ChainNode = ring.next() as ChainNode
    while (cursor != ring) {
        if (cursor is NodeLink) collector.yieldValue(cursor.target)
        cursor = cursor.nextNode()
    }
}
