/*
 * Runs a database block on a pooled connection, either directly on its delegate or inside a
 * transaction. For immediate transactions it keeps the invalidation tracker in step, syncing
 * before and refreshing after.
 */
package unnamed

class RoomFlowCollector(
    private val block: ConnectionBlock,
    private val database: RoomStore,
    private val isTransactional: Boolean,
    private val isDeferred: Boolean
) : suspend (PooledConnection) -> Any? {

    override suspend fun invoke(connection: PooledConnection): Any? {
        if (!isTransactional) {
            return block.invoke((connection as PooledConnectionImpl).delegate())
        }
        val startMode = if (isDeferred) TransactionMode.DEFERRED else TransactionMode.IMMEDIATE
        // Deferred transactions skip the tracker sync before and the refresh after.
        if (!isDeferred) {
            if (!connection.inTransaction()) {
                database.getInvalidationTracker().sync()
            }
        }
        // Sync and refresh run only when no transaction is open, so nested calls leave them to the
        // outermost one.
        val result = connection.withTransaction(startMode, TransactionBlock(0, null, block))
        if (!isDeferred) {
            if (!connection.inTransaction()) {
                val invalidationTracker = database.getInvalidationTracker()
                invalidationTracker.implementation.refreshAsync(invalidationTracker.refreshStart, invalidationTracker.refreshEnd)
            }
        }
        return result
    }
}
