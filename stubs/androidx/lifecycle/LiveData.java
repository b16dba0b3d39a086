// Stand-in for androidx.lifecycle.LiveData: holds a value and hands each new one to observers whose
// owner is at least STARTED (and to forever-observers); postValue goes through the main looper.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveData<T> {
    static final Object NOT_SET = new Object();
    private final Map<Observer<? super T>, Wrapper> observers = new LinkedHashMap<>();
    private Object data = NOT_SET;
    private int version = -1;
    private int activeCount;
    private final Handler main = new Handler(Looper.getMainLooper());

    private class Wrapper implements LifecycleEventObserver {
        final Observer<? super T> observer;
        final LifecycleOwner owner;
        boolean active;
        int lastVersion = -1;

        Wrapper(Observer<? super T> observer, LifecycleOwner owner) { this.observer = observer; this.owner = owner; }

        boolean shouldBeActive() { return owner == null || owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED); }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) { removeObserver(observer); return; }
            activeStateChanged(shouldBeActive());
        }

        void activeStateChanged(boolean newActive) {
            if (newActive == active) return;
            active = newActive;
            int before = activeCount;
            activeCount += active ? 1 : -1;
            if (before == 0 && activeCount > 0) onActive();
            if (before > 0 && activeCount == 0) onInactive();
            if (active) considerNotify(this);
        }
    }

    public LiveData() {}

    @SuppressWarnings("unchecked")
    private void considerNotify(Wrapper w) {
        if (!w.active || !w.shouldBeActive() || w.lastVersion >= version || data == NOT_SET) return;
        w.lastVersion = version;
        w.observer.onChanged((T) data);
    }

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        // A repeated observer returns silently here even with a different owner; the real observe
        // throws IllegalArgumentException in that case.
        if (observers.containsKey(observer)) return;
        Wrapper w = new Wrapper(observer, owner);
        observers.put(observer, w);
        owner.getLifecycle().addObserver(w);
    }

    public void observeForever(Observer<? super T> observer) {
        if (observers.containsKey(observer)) return;
        Wrapper w = new Wrapper(observer, null);
        observers.put(observer, w);
        w.activeStateChanged(true);
    }

    public void removeObserver(Observer<? super T> observer) {
        Wrapper w = observers.remove(observer);
        if (w == null) return;
        if (w.owner != null) w.owner.getLifecycle().removeObserver(w);
        w.activeStateChanged(false);
    }

    public void removeObservers(LifecycleOwner owner) {
        for (Map.Entry<Observer<? super T>, Wrapper> e : new ArrayList<>(observers.entrySet())) {
            if (e.getValue().owner == owner) removeObserver(e.getKey());
        }
    }

    /**
     * Each post runs its own setValue here; the real LiveData merges posts made before the main
     * thread runs and delivers only the latest value.
     */
    protected void postValue(T value) { main.post(() -> setValue(value)); }

    /**
     * There is no main-thread check here; the real setValue throws IllegalStateException when
     * called off the main thread.
     */
    protected void setValue(T value) {
        version++;
        data = value;
        for (Wrapper w : new ArrayList<>(observers.values())) considerNotify(w);
    }

    @SuppressWarnings("unchecked")
    public T getValue() { return data == NOT_SET ? null : (T) data; }
    protected void onActive() {}
    protected void onInactive() {}
}
