/*
 * Builds a Scope2 from the application kept in a holder, a config and an executor fetched from
 * providers, and the system time source.
 */
package unnamed;

import android.app.Application;

public final class AppServicesProvider implements ServiceFactory {
    public final InstanceHolder applicationProvider;
    public final InstanceProvider configProvider;
    public final InstanceProvider executorProvider;

    public AppServicesProvider(InstanceHolder applicationProvider, InstanceProvider configProvider, InstanceProvider executorProvider) {
        this.applicationProvider = applicationProvider;
        this.configProvider = configProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public final Scope2 create() {
        Application application = (Application) this.applicationProvider.value;
        AppConfig config = (AppConfig) this.configProvider.get();
        TaskExecutor executor = (TaskExecutor) this.executorProvider.get();
        // The providers are asked on every create call, so each Scope2 gets whatever config and
        // executor they return at that moment; the fixed time source is null-checked before use.
        TimeSource timeSource = TimeSources.SYSTEM;
        Checks.notNull(timeSource);
        return new Scope2(application, config, executor, timeSource, 14);
    }
}
