/*
 * Lets a job collect blocks into a list, then invokes each block in order so that a failing block
 * does not stop the later ones.
 */
package unnamed

object SuspendIterationUtils {
    // Runs every collected block; the first failure is thrown with later ones attached as suppressed.
    @JvmStatic
    suspend fun forEachCollectingErrors(items: List<*>, f: PrefetchJob) {
        val errors = mutableListOf<Any?>()
        // The list handed to the block is read only after execute returns, and each collected
        // entry must be an AdSettingsProvider.
        f.execute(CollectingBlock(items, errors, null, 2))
        val errorHolder = ErrorHolder(0)
        for (e in errors) {
            try {
                (e as AdSettingsProvider).invoke()
            } catch (e2: Throwable) {
                val th = errorHolder.error
                if (th == null) {
                    errorHolder.error = e2
                } else {
                    ErrorChains.attach(th as Throwable, e2)
                }
            }
        }
        (errorHolder.error as Throwable?)?.let { e -> throw e }
    }
}
