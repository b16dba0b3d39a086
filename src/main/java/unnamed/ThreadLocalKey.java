package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.CoroutineContext;

/**
 * Coroutine context key that identifies an entry by the ThreadLocal it wraps, so two keys built
 * from the same ThreadLocal find the same context element.
 */
public final class ThreadLocalKey implements CoroutineContext.Key {
    public final ThreadLocal threadLocal;

    public ThreadLocalKey(ThreadLocal threadLocal) {
        this.threadLocal = threadLocal;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ThreadLocalKey)) {
            return false;
        }
        ThreadLocalKey key = (ThreadLocalKey) other;
        // Intrinsics.areEqual compares without throwing when either side is null.
        if (!Intrinsics.areEqual(this.threadLocal, key.threadLocal)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Matches equals: keys with equal ThreadLocals share this hash. A null threadLocal would
        // throw here, although equals accepts it.
        return this.threadLocal.hashCode();
    }

    @Override
    public final String toString() {
        return "ThreadLocalKey(threadLocal=" + this.threadLocal + ")";
    }
}
