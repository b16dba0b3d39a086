package unnamed

import androidx.datastore.core.CorruptionException

/**
 * Flow error handler shared by three data stores: a [CorruptionException] is replaced by an empty
 * value of the store's type, anything else is rethrown.
 */
class CorruptionRecoveryLambda(
    private val kind: Int,
) {
    /**
     * Only corruption is recovered; other errors propagate unchanged. The kind is fixed at
     * construction and picks which empty value is emitted.
     */
    suspend operator fun invoke(collector: FlowCollector, cause: Throwable) {
        if (cause !is CorruptionException) {
            throw cause
        }
        when (this.kind) {
            0 -> {
                val builder = BinaryRecord.newBuilder()
                // An empty record still gets its data field set explicitly to the default bytes.
                builder.setData(ByteValues.DEFAULT_VALUE)
                val built: com.google.protobuf.g = builder.build()
                collector.emit(built as BinaryRecord)
            }
            1 -> {
                val snapshot = StoreSnapshot.defaultInstance()
                collector.emit(snapshot)
            }
            else -> {
                val state = StoreState.defaultInstance()
                collector.emit(state)
            }
        }
    }
}
