// Stand-in for androidx.lifecycle.LifecycleRegistry: moves a Lifecycle through its states and tells
// each observer (any kind Lifecycling adapts) every event on the way, in order.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class LifecycleRegistry extends Lifecycle {
    private final Map<LifecycleObserver, Entry> observers = new LinkedHashMap<>();
    /**
     * The owner is held strongly here; the real registry keeps it through a WeakReference.
     */
    private final Object owner;
    private State state = State.INITIALIZED;

    private static final class Entry {
        State state;
        final LifecycleEventObserver observer;
        Entry(LifecycleObserver o, State s) { observer = Lifecycling.lifecycleEventObserver(o); state = s; }
    }

    public LifecycleRegistry(LifecycleOwner provider) { owner = provider; }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (observers.containsKey(observer)) return;
        Entry e = new Entry(observer, state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED);
        observers.put(observer, e);
        sync(e);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) { observers.remove(observer); }

    @Override
    public State getCurrentState() { return state; }

    /**
     * There is no main-thread check here, unlike the real registry, which throws when called off
     * the main thread.
     */
    public void setCurrentState(State next) {
        if (state == next) return;
        if (state == State.INITIALIZED && next == State.DESTROYED) { state = next; observers.clear(); return; }
        state = next;
        for (Entry e : new ArrayList<>(observers.values())) sync(e);
        if (state == State.DESTROYED) observers.clear();
    }

    public void handleLifecycleEvent(Event event) { setCurrentState(event.getTargetState()); }

    private void sync(Entry e) {
        while (e.state.compareTo(state) < 0 && observers.containsValue(e)) {
            Event up = Event.upFrom(e.state);
            if (up == null) break;
            e.state = up.getTargetState();
            e.observer.onStateChanged((LifecycleOwner) owner, up);
        }
        while (e.state.compareTo(state) > 0 && observers.containsValue(e)) {
            Event down = Event.downFrom(e.state);
            if (down == null) break;
            e.state = down.getTargetState();
            e.observer.onStateChanged((LifecycleOwner) owner, down);
        }
    }
}
