// Stand-in for androidx.lifecycle.ProcessLifecycleOwner: the app's lifecycle, STARTED while any
// activity is started and RESUMED while any is resumed (counted from the activity lifecycle callbacks
// once init has been called; ComponentActivity calls it).
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class ProcessLifecycleOwner implements LifecycleOwner {
    private static final ProcessLifecycleOwner INSTANCE = new ProcessLifecycleOwner();
    private final LifecycleRegistry registry = new LifecycleRegistry(this);
    private boolean attached;
    private int started, resumed;

    private ProcessLifecycleOwner() {}

    public static LifecycleOwner get() {
        if (INSTANCE.registry.getCurrentState() == Lifecycle.State.INITIALIZED) INSTANCE.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        return INSTANCE;
    }

    public static void init(Context context) {
        get();
        if (INSTANCE.attached) return;
        INSTANCE.attached = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) {}
            @Override public void onActivityStarted(Activity a) {
                if (INSTANCE.started++ == 0) INSTANCE.registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
            }
            @Override public void onActivityResumed(Activity a) {
                if (INSTANCE.resumed++ == 0) INSTANCE.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
            }
            @Override public void onActivityPaused(Activity a) {
                if (INSTANCE.resumed > 0 && --INSTANCE.resumed == 0) INSTANCE.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
            }
            @Override public void onActivityStopped(Activity a) {
                if (INSTANCE.started > 0 && --INSTANCE.started == 0) INSTANCE.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override public void onActivityDestroyed(Activity a) {}
        });
    }

    @Override
    public Lifecycle getLifecycle() { return registry; }
}
