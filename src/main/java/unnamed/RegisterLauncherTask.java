/*
 * Deferred registration of a result launcher: register builds a key from the fragment, gets a
 * registry from the factory, registers the contract and callback under that key, and publishes the
 * launcher through the shared AtomicReference. Readers of that reference only see the launcher
 * after register has run.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class RegisterLauncherTask extends PreAttachedListener {
    public final androidx.fragment.app.l fragment;
    public final RegistryProvider launcherFactory;
    public final AtomicReference launcherRef;
    public final ResultContract contract;
    public final ResultCallback callback;

    public RegisterLauncherTask(
            androidx.fragment.app.l fragment,
            RegistryProvider launcherFactory, AtomicReference launcherRef, ResultContract contract, ResultCallback callback) {
        this.fragment = fragment;
        this.launcherFactory = launcherFactory;
        this.launcherRef = launcherRef;
        this.contract = contract;
        this.callback = callback;
    }

    @Override
    public final void register() {
        androidx.fragment.app.l activity = this.fragment;
        String generateActivityResultKey = activity.generateActivityResultKey();
        TaskResult result =
                (TaskResult) this.launcherFactory.apply(null);
        ResultLauncher registerResult =
                result.registerLauncher(generateActivityResultKey, activity, this.contract, this.callback);
        this.launcherRef.set(registerResult);
    }
}
