/*
 * Fans each session event out to every entry in the listeners map held by the base class. Each
 * handler, covering ad events, parameters, completion, reset and state changes, walks the map. For
 * every key and listener it builds an ads_mobile_sdk task object from the key, the listener and
 * the event data. It passes that object to ads_mobile_sdk.f34.a together with the scope cast to
 * AdRequest. The handlers that take a continuation return Unit.INSTANCE once every entry has been
 * handed off.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

public final class ListenerMapDispatcher extends DispatcherBase implements SessionListener, DispatchListener {

    public ListenerMapDispatcher(AdRequest ad, Map map, ads_mobile_sdk.yj3 sessionParams) {
        super(ad, map, sessionParams);
    }

    @Override
    public final Object onAdEvent(ads_mobile_sdk.ik3 ikHeader, Continuation2 continuation) {
        // Keys are cast to String and values to DispatchListener, so a wrong type throws
        // ClassCastException at that entry, after the earlier entries have already been handed
        // off.
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.listeners).entrySet()) {
            String key = (String) entry.getKey();
            DispatchListener value = (DispatchListener) entry.getValue();
            // A new ads_mobile_sdk.d3 is built for each entry from the key, the listener and the
            // event header.
            ads_mobile_sdk.f34.a((AdRequest) this.scope, null, new ads_mobile_sdk.d3(key, value, null, ikHeader, 20), 3);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object onParameters(Map map, ParametersContinuation continuation) {
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.listeners).entrySet()) {
            String key = (String) entry.getKey();
            DispatchListener value = (DispatchListener) entry.getValue();
            ads_mobile_sdk.f34.a((AdRequest) this.scope, null, new ads_mobile_sdk.d3(key, value, null, map, 26), 3);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object onComplete(Continuation2 continuation) {
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.listeners).entrySet()) {
            String key = (String) entry.getKey();
            DispatchListener value = (DispatchListener) entry.getValue();
            ads_mobile_sdk.f34.a((AdRequest) this.scope, null, new ads_mobile_sdk.b3(key, value, null, 17), 3);
        }
        return Unit.INSTANCE;
    }

    /**
     * Unlike the other handlers, onReset has no continuation and returns nothing.
     */
    @Override
    public final void onReset() {
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.listeners).entrySet()) {
            String key = (String) entry.getKey();
            DispatchListener value = (DispatchListener) entry.getValue();
            ads_mobile_sdk.f34.a((AdRequest) this.scope, null, new ads_mobile_sdk.b3(key, value, null, 19), 3);
        }
    }

    @Override
    public final Object onStateChanged(AdStateUpdate stateUpdate, Continuation2 continuation) {
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.listeners).entrySet()) {
            String key = (String) entry.getKey();
            DispatchListener value = (DispatchListener) entry.getValue();
            ads_mobile_sdk.f34.a((AdRequest) this.scope, null, new ads_mobile_sdk.tp(key, value, null, stateUpdate, 3), 3);
        }
        return Unit.INSTANCE;
    }
}
