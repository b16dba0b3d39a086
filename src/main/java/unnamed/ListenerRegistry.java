/*
 * Holds event callbacks keyed by event class, each callback mapped to the executor it should run
 * on, alongside a default executor and a pending deque created at construction. addListener always
 * files the callback under TrackedEvent.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class ListenerRegistry implements Registry, Publisher
{
    public final Executor executor;
    public ArrayDeque pending;
    public final HashMap listeners;

    public ListenerRegistry(final Executor executor) {
        this.listeners = new HashMap();
        this.pending = new ArrayDeque();
        this.executor = executor;
    }

    /**
     * Runs under the instance lock so two first registrations cannot each create the inner map.
     * Registering the same callback again replaces its executor.
     */
    public final void addListener(final Executor executor, final EventCallback callback) {
        synchronized (this) {
            Checks.checkNotNull(executor);
            if (!this.listeners.containsKey(TrackedEvent.class)) {
                this.listeners.put(TrackedEvent.class, new ConcurrentHashMap());
            }
            ((ConcurrentHashMap)this.listeners.get(TrackedEvent.class)).put(callback, executor);
        }
    }
}
