/*
 * Connects a database's invalidation tracker to a bound Android service. The constructor prepares
 * an observer over the tracker's table names, the callback stub, the connection and an event
 * channel. bind then binds the service and registers the observer with the tracker. An
 * AtomicBoolean makes every call after the first do nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public final class InvalidationServiceBinder {
    public final Context context;
    public final AdRequest coroutineScope;
    public int retryCount;
    public InvalidationService serviceCallback;
    public final String observe;
    public final InvalidationTracker tracker;
    public final AtomicBoolean isUnbound;
    public final SharedFlowRef eventChannel;
    public final TaggedCallback observer;
    public final ServiceCallbackStub serviceConnection;
    public final ServiceConnectionImpl serviceInterceptor;

    public InvalidationServiceBinder(Context context, String observe, InvalidationTracker tracker) {
        // getClass here throws NullPointerException early for a null context or name.
        context.getClass();
        observe.getClass();
        this.observe = observe;
        this.tracker = tracker;
        // Keeps the application context so the binder does not hold on to an activity or other
        // short-lived context.
        Context applicationContext = context.getApplicationContext();
        this.context = applicationContext;
        this.coroutineScope = tracker.database.getCoroutineScope();
        this.isUnbound = new AtomicBoolean(true);
        this.eventChannel = SharedFlows.create(0, 0, OverflowStrategy.SUSPEND);
        TaggedCallback callback = new TaggedCallback(this, false, (String[]) tracker.tableNames, 26);
        this.observer = callback;
        this.serviceConnection = new ServiceCallbackStub(this);
        this.serviceInterceptor = new ServiceConnectionImpl(this, 0);
    }
    
    public final void bind(Intent intent) {
        intent.getClass();
        // Only the first call binds and registers the observer.
        if (this.isUnbound.compareAndSet(true, false)) {
            // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not already
            // running.
            this.context.bindService(intent, this.serviceInterceptor, 1);
            TaggedCallback callback = this.observer;
            callback.getClass();
            InvalidationTracker tracker = this.tracker;
            Map observers = tracker.observerMap;
            TrackerCore core = tracker.core;
            // Resolves the observer's table names into the names and ids that the wrapper records.
            ValuePair resolved = core.resolveTables((String[]) callback.data);
            String[] tableNames = (String[]) resolved.first;
            int[] tableIds = (int[]) resolved.second;
            ObserverWrapper wrapper = new ObserverWrapper(callback, tableIds, tableNames);
            ReentrantLock lock = tracker.observerLock;
            lock.lock();
            ObserverWrapper previous;
            try {
                // This runs under the observer lock. An observer that is already registered keeps
                // its existing wrapper and put is skipped. Otherwise put stores the new wrapper
                // and returns null.
                previous = observers.containsKey(callback) ? (ObserverWrapper) MapLookup.get(callback, observers) : (ObserverWrapper) observers.put(callback, wrapper);
            } finally {
                lock.unlock();
            }
            // Only a newly added observer reports its table ids to the table states, so
            // registering the same observer twice does not report them again.
            if (previous == null) {
                ((ObservedTableStates) core.tableStates).onObserverAdded(tableIds);
            }
        }
    }
}
