/*
 * Forwards lifecycle callbacks to a map of named handlers. Each callback walks the map's entries
 * in its iteration order and launches one HandlerEventTask per entry in the scope. The task
 * receives the entry's name, its handler and a numeric code for the event. The callbacks ignore
 * whatever launch returns.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

public final class LifecycleEventDispatcher extends LifecycleDispatcherBase implements LifecycleCallbacks {
    /**
     * Event codes passed to HandlerEventTask are create 0, stop 1, start 2, save 3, destroy 5,
     * pause 6, restart 8 and resume 10. The trailing 3 is the same launch argument in every
     * callback.
     */
    @Override
    public final void dispatchCreate() {
        // The casts assume handlers maps String names to LifecycleHandler values and that scope is
        // an AdRequest; anything else throws ClassCastException here.
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.handlers).entrySet()) {
            String str = (String) entry.getKey();
            LifecycleHandler handler = (LifecycleHandler) entry.getValue();
            ads_mobile_sdk.ResultHandler.launch((AdRequest) this.scope, null, new ads_mobile_sdk.HandlerEventTask(str, handler, null, 0), 3);
        }
    }

    @Override
    public final void dispatchStart() {
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.handlers).entrySet()) {
            String str = (String) entry.getKey();
            LifecycleHandler handler = (LifecycleHandler) entry.getValue();
            ads_mobile_sdk.ResultHandler.launch((AdRequest) this.scope, null, new ads_mobile_sdk.HandlerEventTask(str, handler, null, 2), 3);
        }
    }

    @Override
    public final void dispatchRestart() {
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.handlers).entrySet()) {
            String str = (String) entry.getKey();
            LifecycleHandler handler = (LifecycleHandler) entry.getValue();
            ads_mobile_sdk.ResultHandler.launch((AdRequest) this.scope, null, new ads_mobile_sdk.HandlerEventTask(str, handler, null, 8), 3);
        }
    }

    @Override
    public final void dispatchSave() {
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.handlers).entrySet()) {
            String str = (String) entry.getKey();
            LifecycleHandler handler = (LifecycleHandler) entry.getValue();
            ads_mobile_sdk.ResultHandler.launch((AdRequest) this.scope, null, new ads_mobile_sdk.HandlerEventTask(str, handler, null, 3), 3);
        }
    }

    /**
     * In every callback, an empty handler map launches nothing.
     */
    @Override
    public final void onDestroy() {
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.handlers).entrySet()) {
            String str = (String) entry.getKey();
            LifecycleHandler handler = (LifecycleHandler) entry.getValue();
            ads_mobile_sdk.ResultHandler.launch((AdRequest) this.scope, null, new ads_mobile_sdk.HandlerEventTask(str, handler, null, 5), 3);
        }
    }

    @Override
    public final void onPause() {
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.handlers).entrySet()) {
            String str = (String) entry.getKey();
            LifecycleHandler handler = (LifecycleHandler) entry.getValue();
            ads_mobile_sdk.ResultHandler.launch((AdRequest) this.scope, null, new ads_mobile_sdk.HandlerEventTask(str, handler, null, 6), 3);
        }
    }

    @Override
    public final void onResume() {
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.handlers).entrySet()) {
            String str = (String) entry.getKey();
            LifecycleHandler handler = (LifecycleHandler) entry.getValue();
            ads_mobile_sdk.ResultHandler.launch((AdRequest) this.scope, null, new ads_mobile_sdk.HandlerEventTask(str, handler, null, 10), 3);
        }
    }

    @Override
    public final void onStop() {
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.handlers).entrySet()) {
            String str = (String) entry.getKey();
            LifecycleHandler handler = (LifecycleHandler) entry.getValue();
            ads_mobile_sdk.ResultHandler.launch((AdRequest) this.scope, null, new ads_mobile_sdk.HandlerEventTask(str, handler, null, 1), 3);
        }
    }

    /**
     * The scope, map and options go straight to the base constructor; this class adds no fields of
     * its own.
     */
    public LifecycleEventDispatcher(AdRequest adRequest, Map map, ads_mobile_sdk.DispatchOptions options) {
        super(adRequest, map, options);
    }
}
