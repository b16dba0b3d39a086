// Stand-in for androidx.lifecycle.ProcessLifecycleOwner: the app's lifecycle, CREATED once the app is
// up, STARTED while any activity is started and RESUMED while any is resumed (counted from the
// application's activity lifecycle callbacks; a new Application, e.g. in the next test, starts afresh).
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class ProcessLifecycleOwner implements LifecycleOwner {
    private static final ProcessLifecycleOwner INSTANCE = new ProcessLifecycleOwner();
    private LifecycleRegistry registry = new LifecycleRegistry(this);
    private Application application;
    private int started, resumed;

    private ProcessLifecycleOwner() {}

    public static LifecycleOwner get() {
        Application current = null;
        try {
            current = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // no running application: keep what we have
        }
        if (current != null) INSTANCE.attach(current);
        if (INSTANCE.registry.getCurrentState() == Lifecycle.State.INITIALIZED) INSTANCE.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        return INSTANCE;
    }

    /** Called by ComponentActivity when an activity is created (the real one is started by a provider). */
    public static void init(Context context) {
        INSTANCE.attach((Application) context.getApplicationContext());
        get();
    }

    private void attach(Application app) {
        if (app == null || app == application) return;
        application = app;
        started = 0;
        resumed = 0;
        registry = new LifecycleRegistry(this);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private boolean live() { return application == app; }
            @Override public void onActivityCreated(Activity a, Bundle b) {}
            @Override public void onActivityStarted(Activity a) {
                if (live() && started++ == 0) registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
            }
            @Override public void onActivityResumed(Activity a) {
                if (live() && resumed++ == 0) registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
            }
            @Override public void onActivityPaused(Activity a) {
                // Pause and stop are sent at once here; the real owner delays ON_PAUSE and ON_STOP
                // by 700 ms, so that an activity switch or a rotation does not send them.
                if (live() && resumed > 0 && --resumed == 0) registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
            }
            @Override public void onActivityStopped(Activity a) {
                if (live() && started > 0 && --started == 0) registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override public void onActivityDestroyed(Activity a) {}
        });
    }

    @Override
    public Lifecycle getLifecycle() { return registry; }
}
