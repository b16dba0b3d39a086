/*
 * Implements AtomicHelper with sun.misc.Unsafe, writing and compare-and-swapping fields of futures
 * and waiter nodes through raw offsets. The static block obtains Unsafe by up to three routes. It
 * then resolves five offsets: waiters, listeners and value on FutureFields, plus thread and next
 * on WaiterNode2. The clear methods use compare-and-swap to detach a list by replacing its head
 * with a tombstone.
 */
package unnamed;

import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

public final class UnsafeAtomicHelper extends AtomicHelper {
    public static final Unsafe UNSAFE;
    public static final long WAITER_NEXT_OFFSET;
    public static final long WAITER_THREAD_OFFSET;
    public static final long WAITERS_OFFSET;
    public static final long LISTENERS_OFFSET;
    public static final long VALUE_OFFSET;

    static {
        long waitersOffset = 0;
        long listenersOffset = 0;
        long valueOffset = 0;
        long waiterThreadOffset = 0;
        long waiterNextOffset = 0;
        Unsafe resolvedUnsafe = null;
        init: {
            Unsafe unsafe;
            try {
                unsafe = Unsafe.getUnsafe();
            } catch (SecurityException e1) {
                // Fall back to a privileged lookup, then to plain reflection
                try {
                    // AccessController is reached through reflection, so any failure there,
                    // including the class being absent, falls through to scanning Unsafe's fields.
                    Object[] args = {new UnsafeLookupAction()};
                    try {
                        unsafe = (Unsafe) Class.forName("java.security.AccessController")
                                .getMethod("doPrivileged", PrivilegedExceptionAction.class)
                                .invoke(null, args);
                    } catch (Exception e) {
                        unsafe = findUnsafeByReflection();
                    }
                } catch (Exception e2) {
                    InitErrors.fail("Could not initialize intrinsics", e2);
                    // The break skips offset resolution, so if fail returns, every offset stays 0
                    // and UNSAFE stays null.
                    break init;
                }
            }
            try {
                waitersOffset = unsafe.objectFieldOffset(FutureFields.class.getDeclaredField("c"));
                listenersOffset = unsafe.objectFieldOffset(FutureFields.class.getDeclaredField("b"));
                valueOffset = unsafe.objectFieldOffset(FutureFields.class.getDeclaredField("a"));
                waiterThreadOffset = unsafe.objectFieldOffset(WaiterNode2.class.getDeclaredField("a"));
                waiterNextOffset = unsafe.objectFieldOffset(WaiterNode2.class.getDeclaredField("b"));
                // resolvedUnsafe is set only after all five offsets resolve, so a missing field
                // leaves UNSAFE null.
                resolvedUnsafe = unsafe;
            } catch (NoSuchFieldException e) {
                ErrorLogger.report(e);
            }
        }
        WAITERS_OFFSET = waitersOffset;
        LISTENERS_OFFSET = listenersOffset;
        VALUE_OFFSET = valueOffset;
        WAITER_THREAD_OFFSET = waiterThreadOffset;
        WAITER_NEXT_OFFSET = waiterNextOffset;
        UNSAFE = resolvedUnsafe;
    }

    /**
     * Scans Unsafe's declared fields for one whose static value is an Unsafe, calling
     * setAccessible on each first; throws NoSuchFieldError if none matches.
     */
    public static Unsafe findUnsafeByReflection() throws IllegalAccessException {
        for (Field f : Unsafe.class.getDeclaredFields()) {
            f.setAccessible(true);
            Class<Unsafe> k = Unsafe.class;
            Object x = f.get(null);
            if (k.isInstance(x)) {
                return k.cast(x);
            }
        }

        throw new NoSuchFieldError("the Unsafe");
    }

    @Override
    public final void putNext(WaiterNode2 waiter, WaiterNode2 next) {
        UNSAFE.putObject(waiter, WAITER_NEXT_OFFSET, next);
    }

    @Override
    public final void putThread(WaiterNode2 waiter, Thread newValue) {
        UNSAFE.putObject(waiter, WAITER_THREAD_OFFSET, newValue);
    }

    @Override
    public final boolean compareAndSetListeners(FutureState future, Waiter expect, Waiter update) {
        // LISTENERS_OFFSET comes from field b, the same field clearListeners reads as future.b.
        return RefCasHelper.compareAndSwap(UNSAFE, future, LISTENERS_OFFSET, expect, update);
    }

    @Override
    public final boolean compareAndSetValue(FutureFields future, Object expect, Object update) {
        return ObjectCasHelper.compareAndSwap(UNSAFE, future, VALUE_OFFSET, expect, update);
    }

    @Override
    public final boolean compareAndSetWaiters(FutureFields future, WaiterNode2 expect, WaiterNode2 update) {
        return LongCasHelper.compareAndSwap(UNSAFE, future, WAITERS_OFFSET, expect, update);
    }

    @Override
    public final Waiter clearListeners(FutureState future) {
        Waiter head;
        // Retries until the head is swapped for TOMBSTONE and returns the head it replaced; if the
        // head already is TOMBSTONE, it returns TOMBSTONE at once. Example: with head A the swap
        // succeeds and A is returned; if another thread changed the head to B first, the swap
        // fails and B is read again.
        do {
            head = future.b;
        } while (head != Waiter.TOMBSTONE && !compareAndSetListeners(future, head, Waiter.TOMBSTONE));
        return head;
    }

    @Override
    public final WaiterNode2 clearWaiters(FutureState future) {
        WaiterNode2 head;
        // Same detach loop as clearListeners, on the waiters field c.
        do {
            head = future.c;
        } while (head != WaiterNode2.TOMBSTONE && !compareAndSetWaiters(future, head, WaiterNode2.TOMBSTONE));
        return head;
    }
}
