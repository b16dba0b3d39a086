/*
 * Yields the given view first. For a ViewGroup, it then passes a ViewHierarchyIterator to the
 * sequence iterator in one suspension, as yieldAll does. When that iterator is empty nothing is
 * handed over, so such a ViewGroup yields only itself.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal suspend fun ViewTreeWalker(view: View, collector: YieldScope) {
    collector.yieldValue(view)
    if (view is ViewGroup) {
        val descendants = ViewHierarchyIterator(ViewChildSource(view, 7))
        val builder = collector as YieldIterator
        // Hands the remaining views to the sequence iterator and suspends until they are consumed
        if (descendants.iterator.hasNext()) {
            suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
                builder.nextIterator = descendants
                builder.state = 2
                builder.nextStep = continuation
                COROUTINE_SUSPENDED
            }
        }
    }
}
