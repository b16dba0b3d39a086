package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Mode 0 passes on only values that differ from the last one; mode 1 records a failure of the
 * downstream collector before rethrowing it.
 */
class DistinctCollector : FlowCollector<Any?> {
  val mode: Int
  val downstream: FlowCollector<Any?>
  val lastValue: ValueRef

  constructor(source: DistinctFlow, lastValue: ValueRef, downstream: FlowCollector<Any?>) {
    mode = 0
    this.lastValue = lastValue
    this.downstream = downstream
  }

  constructor(downstream: FlowCollector<Any?>, lastValue: ValueRef) {
    mode = 1
    this.downstream = downstream
    this.lastValue = lastValue
  }

  override suspend fun emit(value: Any?) {
    when (mode) {
      0 -> {
        val previous = lastValue.value
        // UnsetValue.MARKER means nothing has been emitted yet, so the first value always passes,
        // even null. Later values are compared with equals, not identity.
        if (previous === UnsetValue.MARKER || previous != value) {
          lastValue.value = value
          downstream.emit(value)
        }
      }
      else -> {
        try {
          downstream.emit(value)
        } catch (e: Throwable) {
          // The exception is stored in lastValue so the ref's holder can see it, and is still
          // rethrown.
          lastValue.value = e
          throw e
        }
      }
    }
  }
}
