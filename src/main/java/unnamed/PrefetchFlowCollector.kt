/*
 * Loads cached settings and hands one shared PrefetchJob to each pending action. It then sets the
 * job's fired flag under the job's mutex and returns the held result's hash, the awaited settings
 * value and the result.
 */
package unnamed

class PrefetchFlowCollector(
    private val controller: AdSettingsSource,
    private val requestState: RequestState
) {
    suspend fun collect(): ResultValue {
        val mutex = MutexImpl()
        val fired = BooleanRef(0)
        val resultHolder = ErrorHolder(0)

        val initialSettings = controller.loadSettings(fromCache = true)
        resultHolder.value = initialSettings.payload

        val job = PrefetchJob(mutex, fired, resultHolder, controller)
        requestState.pendingActions?.forEach { it(job) }
        // The actions are cleared once run, so a later collect does not replay them.
        requestState.pendingActions = null

        mutex.lock()
        try {
            fired.value = true
        } finally {
            mutex.unlock()
        }

        val res = resultHolder.value
        // id1 is 0 when no result is held.
        val id1 = res?.hashCode() ?: 0
        val id2 = controller.settingsAwaitable().await()

        return ResultValue(id1, id2, res)
    }
}
