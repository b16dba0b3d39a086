/*
 * Creates one function object per invoke call, chosen by caseId and bound to the owning AdContext.
 * Most cases first fetch a service from the shared AdsRegistry.scope through getService2, keyed by
 * the service's class. They then pass that service, together with the owner, into an AdsFunction,
 * ServiceFunction, CacheFunction, ConfigBoundFunction, ImageFilterFunction or ConfigFunction.
 * Cases 4, 8 and 17 need no service. Lookups happen on each invoke rather than in the constructor,
 * so nothing is resolved until the first call.
 */
package unnamed;

public final class ProviderFactory implements Provider3 {
    public final int caseId;
    public final AdContext owner;

    public ProviderFactory(AdContext adContext, int i) {
        this.caseId = i;
        this.owner = adContext;
    }

    // caseId selects which service is looked up and which function wraps it
    @Override
    public final Object invoke() {
        // Each call returns a new object; nothing is cached between calls.
        AdContext owner = this.owner;
        switch (this.caseId) {
            case 0:
                return new AdsFunction((AdsApi) AdsRegistry.scope.getService2(ClassRef.of(AdsApi.class), ""), owner);
            case 1:
                return new ServiceFunction(8, (StorageApi) AdsRegistry.scope.getService2(ClassRef.of(StorageApi.class), ""), owner);
            case 2:
                return new ServiceFunction(10, (TrackingApi) AdsRegistry.scope.getService2(ClassRef.of(TrackingApi.class), ""), owner);
            case 3:
                // Uses the same AdsApi lookup as case 0, but with the arguments in the other
                // order, which selects a different AdsFunction constructor.
                return new AdsFunction(owner, (AdsApi) AdsRegistry.scope.getService2(ClassRef.of(AdsApi.class), ""));
            case 4:
                // The ContextFunction cases 4, 8 and 17 differ only in the trailing int.
                return new ContextFunction(owner, 2);
            case 5:
                return new ServiceFunction(11, (DiagnosticsSink) AdsRegistry.scope.getService2(ClassRef.of(DiagnosticsSink.class), ""), owner);
            case 6:
                ServiceScope scope = AdsRegistry.scope;
                Locale2 locale2 = (Locale2) scope.getService2(ClassRef.of(Locale2.class), "");
                ConfigRef configRef = (ConfigRef) scope.getService2(ClassRef.of(ConfigRef.class), "");
                // Both lookup results are checked before the ConfigFunction is built, so a null
                // from either throws NullPointerException here.
                locale2.getClass();
                configRef.getClass();
                return new ConfigFunction(configRef, locale2, owner);
            case 7:
                return new ServiceFunction(0, (Locale2) AdsRegistry.scope.getService2(ClassRef.of(Locale2.class), ""), owner);
            case 8:
                return new ContextFunction(owner, 1);
            case 9:
                return new ServiceFunction(5, (MediaApi) AdsRegistry.scope.getService2(ClassRef.of(MediaApi.class), ""), owner);
            case 10:
                return new ServiceFunction(3, (EventApi) AdsRegistry.scope.getService2(ClassRef.of(EventApi.class), ""), owner);
            case 11:
                return new ServiceFunction(4, (GestureApi) AdsRegistry.scope.getService2(ClassRef.of(GestureApi.class), ""), owner);
            case 12:
                // Cases 12 and 13 use the same CacheApi lookup and differ only in the last
                // argument; cases 19 and 20 do the same with NetworkApi.
                return new CacheFunction((CacheApi) AdsRegistry.scope.getService2(ClassRef.of(CacheApi.class), ""), owner, 1);
            case 13:
                return new CacheFunction((CacheApi) AdsRegistry.scope.getService2(ClassRef.of(CacheApi.class), ""), owner, 0);
            case 14:
                return new ConfigBoundFunction(owner, (ConfigRef) AdsRegistry.scope.getService2(ClassRef.of(ConfigRef.class), ""));
            case 15:
                return new ServiceFunction(12, (FileApi) AdsRegistry.scope.getService2(ClassRef.of(FileApi.class), ""), owner);
            case 16:
                // Unlike the other ServiceFunction cases, this one uses the owner-first
                // constructor with no leading int.
                return new ServiceFunction(owner, (LifecycleApi) AdsRegistry.scope.getService2(ClassRef.of(LifecycleApi.class), ""));
            case 17:
                return new ContextFunction(owner, 0);
            case 18:
                return new ServiceFunction(1, (ConfigRef) AdsRegistry.scope.getService2(ClassRef.of(ConfigRef.class), ""), owner);
            case 19:
                return new ImageFilterFunction((NetworkApi) AdsRegistry.scope.getService2(ClassRef.of(NetworkApi.class), ""), owner, 1);
            case 20:
                return new ImageFilterFunction((NetworkApi) AdsRegistry.scope.getService2(ClassRef.of(NetworkApi.class), ""), owner, 0);
            case 21:
                return new ServiceFunction(6, (AuthApi) AdsRegistry.scope.getService2(ClassRef.of(AuthApi.class), ""), owner);
            default:
                // The default covers caseId 22 and any other value not listed, including
                // negatives.
                return new ServiceFunction(7, (NavigationApi) AdsRegistry.scope.getService2(ClassRef.of(NavigationApi.class), ""), owner);
        }
    }

    public ProviderFactory(AdContext adContext, AdDispatcher adDispatcher, int i) {
        this.caseId = i;
        this.owner = adContext;
    }

    public ProviderFactory(AdDispatcher adDispatcher, AdContext adContext, int i) {
        this.caseId = i;
        this.owner = adContext;
    }
}
