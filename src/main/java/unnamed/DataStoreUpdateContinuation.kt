package unnamed

import androidx.datastore.core.CorruptionException

// Reads the data and its version; on corruption the current data is written back and the resulting version kept
private suspend fun updateIntHolder(dataRef: ErrorHolder, eventRecorder: EventRecorder, versionRef: IntHolder) {
    try {
        dataRef.value = eventRecorder.readData()
        versionRef.value = (eventRecorder.versionSource().currentVersion() as Number).toInt()
    } catch (e: CorruptionException) { versionRef.value = (eventRecorder.writeData(dataRef.value, true) as Number).toInt() }
}

private suspend fun readAndUpdate(recorder: EventRecorder, context: ExecutionContext, block: Continuation3): Any? {
    val state = EventRecorder.readState(recorder, true) as ResultValue
    // The block runs on the given context with the state just read.
    val newData = CoroutineLauncher.withContext(context, SuspendBlock(block, state, null, 17))
    val data = state.data
    // The stored hash must still match, otherwise the data was changed in place
    if ((data?.hashCode() ?: 0) != state.dataHash) { CoroutineErrors.throwIllegalState("Data in DataStore was mutated but DataStore is only compatible with Immutable types."); return null }
    // An equal result returns without writing. Only a changed value is written back.
    return if (state.data == newData) {
        newData }
    else { recorder.writeData(newData, true); newData }
}
