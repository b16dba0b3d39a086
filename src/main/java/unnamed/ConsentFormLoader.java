/*
 * Builds consent forms from the FormResources in formResourcesRef, wiring new per-form providers
 * around the shared ConsentGraph on each call. loadForm, which starts with a main-thread check,
 * reports to the caller's success and failure listeners. loadAndCacheForm marks the form
 * cache-only and posts a ConsentTask carrying it to the main-thread handler. Both methods build
 * the same graph: a KeysetManager is handed to FormLoaderFactory while still empty, then its
 * delegate is set to the request manager so builder.get() can produce the form.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.internal.consent_sdk.zzg;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class ConsentFormLoader {

    /**
     * Both load methods read this, and nothing in this class writes it; a null value stops either
     * load before any form is built.
     */
    public final AtomicReference formResourcesRef = new AtomicReference<>();

    public final AtomicReference formHolderRef = new AtomicReference<>();

    public final ConsentComponentProvider componentProvider;

    public final Executor executor;

    public ConsentFormLoader(ConsentComponentProvider componentProvider, Executor executor) {
        this.componentProvider = componentProvider;
        this.executor = executor;
    }

    public final void loadForm(
            UserMessagingPlatform.OnConsentFormLoadSuccessListener onConsentFormLoadSuccessListener,
            UserMessagingPlatform.OnConsentFormLoadFailureListener onConsentFormLoadFailureListener,
            boolean isHidden) {

        MainThreadUtil.checkMainThread();
        FormResources formResources = (FormResources) formResourcesRef.get();
        if (formResources == null) {
            // Missing resources are reported through the failure listener rather than thrown, so
            // the caller still hears back.
            onConsentFormLoadFailureListener.onConsentFormLoadFailure(
                    new zzg(3, "No available form can be built.").a());
            return;
        }

        // The callback and resources providers are new on each call, while the application,
        // handler, executor and web view providers come from the shared graph.
        ConsentGraph graph = ((ConsentComponentProvider) componentProvider.get()).graph;
        CachingProvider callbackProvider =
                CachingProvider.of(new DelegatingCallback((InstanceProvider) graph.applicationProvider));
        InstanceProvider resourcesProvider = new InstanceProvider(formResources);

        // The builder goes into FormLoaderFactory before its delegate exists, which lets the
        // factory refer to the form builder ahead of the manager that needs the factory.
        KeysetManager builder = new KeysetManager(14, false);

        FormLoaderFactory loaderFactory = new FormLoaderFactory((InstanceProvider) graph.applicationProvider,
                callbackProvider, (CachingProvider) graph.webViewFactoryProvider,
                (DependencyProvider) graph.formDependencies, builder, (CachingProvider) graph.mainHandlerProvider);

        ConsentRequestManager consentRequestManager =
                new ConsentRequestManager((InstanceProvider) graph.applicationProvider,
                        (CachingProvider) graph.consentManagerProvider, callbackProvider,
                        (CachingProvider) graph.mainHandlerProvider, resourcesProvider,
                        new DiagnosticsReporter(21, callbackProvider, loaderFactory),
                        (CachingProvider) graph.backgroundExecutorProvider);

        CachingProvider managerProvider = CachingProvider.of(consentRequestManager);

        // The delegate may only be set once.
        if ((CachingProvider) builder.delegate == null) {
            builder.delegate = managerProvider;

            // isHidden must be set before load so that the load sees it.
            ConsentFormImpl form = (ConsentFormImpl) builder.get();
            form.isHidden = isHidden;
            form.load(onConsentFormLoadSuccessListener, onConsentFormLoadFailureListener);
            return;
        }
        RuntimeChecks.fail();
    }

    public final void loadAndCacheForm() {
        // This path has no main-thread check, and because there is no listener to call back,
        // missing resources are only logged.
        FormResources formResources = (FormResources) formResourcesRef.get();
        if (formResources == null) {
            Log.e(
                    "UserMessagingPlatform",
                    "Failed to load and cache a form due to null consent form resources.");
            return;
        }

        ConsentGraph graph = ((ConsentComponentProvider) componentProvider.get()).graph;
        CachingProvider callbackProvider =
                CachingProvider.of(new DelegatingCallback((InstanceProvider) graph.applicationProvider));
        InstanceProvider resourcesProvider = new InstanceProvider(formResources);
        KeysetManager builder = new KeysetManager(14, false);
        // The wiring is the same as in loadForm, so a change to one path's providers should be
        // made in the other too.
        FormLoaderFactory loaderFactory = new FormLoaderFactory((InstanceProvider) graph.applicationProvider, callbackProvider, (CachingProvider) graph.webViewFactoryProvider, (DependencyProvider) graph.formDependencies, builder, (CachingProvider) graph.mainHandlerProvider);
        ConsentRequestManager consentRequestManager = new ConsentRequestManager((InstanceProvider) graph.applicationProvider, (CachingProvider) graph.consentManagerProvider, callbackProvider, (CachingProvider) graph.mainHandlerProvider, resourcesProvider, new DiagnosticsReporter(21, callbackProvider, loaderFactory), (CachingProvider) graph.backgroundExecutorProvider);
        CachingProvider managerProvider = CachingProvider.of(consentRequestManager);

        // The delegate may only be set once.
        if ((CachingProvider) builder.delegate == null) {
            builder.delegate = managerProvider;
            ConsentFormImpl form = (ConsentFormImpl) builder.get();

            // cacheOnly is set before posting, so the task that later runs on the main thread
            // finds it set.
            form.cacheOnly = true;
            MainThreadUtil.handler.post(new ConsentTask(this, false, form, 3));
            return;
        }
        RuntimeChecks.fail();
    }
}
