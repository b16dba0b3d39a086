package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.coroutineContext

class CompletionFlow<T>(
 val upstream: Flow<T>,
 val action: suspend FlowCollector<T>.(Throwable?) -> Unit
) : Flow<T> {
 override suspend fun collect(collector: FlowCollector<T>) {
  try {
   upstream.collect(collector)
  } catch (e: Throwable) {
   // After an upstream failure the action runs on a collector that refuses emissions
   ThrowingCollector(e).invokeSafely(action, e)
   // Rethrow so the upstream failure still reaches the caller after the action has seen it.
   throw e
  }
  val safeCollector = SafeCollector(collector, coroutineContext)
  try {
   // Null marks normal completion.
   safeCollector.action(null)
  } finally {
   safeCollector.releaseIntercepted()
  }
 }
}
