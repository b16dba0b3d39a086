/*
 * Runs one service operation picked by kind: fetching and encoding bytes, bumping or resetting
 * counters in state flows, or submitting an AdOpportunityId decoded from the Base64 text in
 * args[0].
 */
package unnamed

import android.util.Base64
import kotlinx.coroutines.flow.update

class ServiceCallAdapter(val service: ConfigRef, val kind: Int) : suspend (Array<Any?>) -> Any? {

 @Suppress("UNUSED_PARAMETER")
 constructor(ad: AdContext, service: ConfigRef) : this(service, 4)

 override suspend fun invoke(args: Array<Any?>): Any? {
  // Every branch casts service to ServiceProvider, so any other ConfigRef throws
  // ClassCastException.
  return when (kind) {
   0 -> ByteEncoding.encode((service as ServiceProvider).requestBytes())
   1 -> ByteEncoding.encode((service as ServiceProvider).requestAltBytes())
   2 -> ByteEncoding.encode((service as ServiceProvider).cachedBytes())
   // update reruns its lambda until the compare-and-set succeeds, so concurrent increments are not
   // lost.
   3 -> (service as ServiceProvider).state.update { s -> s.copy(third = s.third + 1) }
   4 -> (service as ServiceProvider).state.update { s -> s.copy(second = s.second + 1) }
   5 -> (service as ServiceProvider).state.update { Stamp(0, 0, 0) }
   6 -> (service as ServiceProvider).ids.update { s -> s.toBuilder().setLast(s.last + 1).build() }
   7 -> {
    // The argument arrives as Base64 without line wrapping
    val b = Base64.decode(args[0] as String, Base64.NO_WRAP)
    val q = AdOpportunityId.fromBytes(0, b, b.size)
    (service as ServiceProvider).submitBytes(q)
    Unit
   }
   else -> {
    val b = Base64.decode(args[0] as String, Base64.NO_WRAP)
    val q = AdOpportunityId.fromBytes(0, b, b.size)
    (service as ServiceProvider).submitAltBytes(q)
    Unit
   }
  }
 }
}
