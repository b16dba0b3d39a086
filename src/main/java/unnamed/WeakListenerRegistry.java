/*
 * Groups listeners by int key and holds each through a WeakReference, so registering a listener
 * does not by itself keep it reachable.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;

public final class WeakListenerRegistry {

    // Map from key to set of WeakReference<Listener>
    public HashMap listenersByKey = new HashMap();

    public final void addListener(int key, Listener listener) {
        HashMap map = this.listenersByKey;
        // The key is boxed to Integer for the map lookup.
        Object obj = map.get(key);
        HashSet listeners = (HashSet) obj;
        if (listeners == null) {
            listeners = new HashSet();
            map.put(key, listeners);
        }
        // WeakReference does not override equals, so each add stores a new entry, even for the
        // same listener twice.
        WeakReference weakRef = new WeakReference(listener);
        listeners.add(weakRef);
    }


}
