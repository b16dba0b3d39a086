/*
 * Process-wide holder for a component runtime. initialize creates the single instance, discovers
 * component registrars through MlKitComponentDiscoveryService, and starts a RegistryBuilder that
 * also serves the application Context and this MlKitContext. getInstance fails through
 * Checks.checkState before initialize, and a second initialize fails the same way. Both read or
 * write the static instance under lock.
 */
package unnamed;

import android.content.Context;

import com.google.mlkit.common.internal.MlKitComponentDiscoveryService;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class MlKitContext
{
    public static MlKitContext instance;
    public static final Object lock = new Object();
    public RegistryBuilder componentRuntime;

    public static MlKitContext getInstance() {
        synchronized (MlKitContext.lock) {
            Checks.checkState("MlKitContext has not been initialized", MlKitContext.instance != null);
            final MlKitContext initialize = MlKitContext.instance;
            Checks.checkNotNull(initialize);
            return initialize;
        }
    }

    public static MlKitContext initialize(Context applicationContext, final Executor executor) {
        synchronized (MlKitContext.lock) {
            Checks.checkState("MlKitContext is already initialized", instance == null);
            final MlKitContext context = new MlKitContext();
            // instance is assigned before the runtime is built and started, so it is already set
            // while start(true) runs.
            MlKitContext.instance = context;
            // The application context is used when getApplicationContext returns one. Otherwise
            // the passed context is kept.
            final Context appContext = applicationContext.getApplicationContext();
            if (appContext != null) {
                applicationContext = appContext;
            }
            final ArrayList list = new ObjectHolder(applicationContext, false, new ServiceClassSource(MlKitComponentDiscoveryService.class, 8), 8).discover();
            final ArrayList list2 = new ArrayList();
            final ArrayList list3 = new ArrayList();
            final RegistrarProcessor defaultLog = ComponentProvider.defaultLog;
            list2.addAll(list);
            // Besides the discovered registrars, the runtime gets the Context and this
            // MlKitContext as ready-made components, so components can request either type.
            list3.add(ComponentSpec.ofInstance(applicationContext, Context.class));
            list3.add(ComponentSpec.ofInstance(context, MlKitContext.class));
            (context.componentRuntime = new RegistryBuilder(executor, list2, list3, defaultLog)).start(true);
            return MlKitContext.instance;
        }
    }

    public final Object get(final Class clazz) {
        // Requires this object to still be the static instance before reading from the runtime.
        Checks.checkState("MlKitContext has been deleted", MlKitContext.instance == this);
        Checks.checkNotNull(this.componentRuntime);
        return this.componentRuntime.get(clazz);
    }

    public final Context getApplicationContext() {
        return (Context) this.get(Context.class);
    }
}
