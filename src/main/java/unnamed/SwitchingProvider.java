/*
 * Builds one of thirty branches of objects, chosen by the index fixed at construction, by fetching
 * each constructor argument from the injector through lookupService, keyed by a class and a
 * qualifier string. A caller holds one provider per index and calls invoke whenever it needs the
 * object. The provider keeps only the index and the injector and does no caching itself. Many
 * branches look up types that other branches of the same switch construct, so the injector may
 * resolve one object by way of others.
 */
package unnamed;

public final class SwitchingProvider implements Provider3 {
    /**
     * Picks the branch in invoke. Values 0 to 28 select a case, and any other value, including
     * negatives, falls through to the Router default.
     */
    public final int index;
    /**
     * Source of every dependency. Lookups happen on each invoke call, not at construction.
     */
    public final TaggedDelegate injector;

    public SwitchingProvider(TaggedDelegate injector, int index) {
        this.index = index;
        this.injector = injector;
    }

    /**
     * Java evaluates arguments left to right, so lookups run in the listed order. A lookup that
     * throws, or a cast that fails with ClassCastException because a binding has another type,
     * aborts the branch after the earlier lookups have already run.
     */
    @Override
    public final Object invoke() {
        int index = this.index;
        TaggedDelegate daggerComponent = this.injector;
        switch (index) {
            case 0:
                // Five lookups fill the constructor positions in order, so swapping two lines
                // changes which service lands in which parameter.
                return new ConsentManager(
                        (Consent) daggerComponent.lookupService(new InstanceKey(ClassRef.of(Consent.class), "")),
                        (Clock2) daggerComponent.lookupService(new InstanceKey(ClassRef.of(Clock2.class), "")),
                        (Validator) daggerComponent.lookupService(new InstanceKey(ClassRef.of(Validator.class), "")),
                        (Hasher) daggerComponent.lookupService(new InstanceKey(ClassRef.of(Hasher.class), "")),
                        (ConfigSource) daggerComponent.lookupService(new InstanceKey(ClassRef.of(ConfigSource.class), ""))
                );
            case 1:
                // Cases 1, 3 and 4 build the same type from the same Context2 lookup and differ
                // only in the trailing int: 1, 2 or 3.
                return new AdRequestScope((Context2) daggerComponent.lookupService(new InstanceKey(ClassRef.of(Context2.class), "")), 1);
            case 2:
                return new Session((SessionDataSource) daggerComponent.lookupService(new InstanceKey(ClassRef.of(SessionDataSource.class), "")));
            case 3:
                return new AdRequestScope((Context2) daggerComponent.lookupService(new InstanceKey(ClassRef.of(Context2.class), "")), 2);
            case 4:
                return new AdRequestScope((Context2) daggerComponent.lookupService(new InstanceKey(ClassRef.of(Context2.class), "")), 3);
            case 5:
                // Cases 5, 17 and 27 assemble a context from the same three lookups: the
                // public_job IoScope, plus a context taken from AppInfo, plus a named IlrdScope,
                // plus the sdk Dispatcher.
                AppInfo appInfo = (AppInfo) daggerComponent.lookupService(new InstanceKey(ClassRef.of(AppInfo.class), ""));
                Dispatcher dispatcher = (Dispatcher) daggerComponent.lookupService(new InstanceKey(ClassRef.of(Dispatcher.class), "sdk"));
                CoroutineContext coroutineContext = (IoScope) daggerComponent.lookupService(new InstanceKey(ClassRef.of(IoScope.class), "public_job"));
                // Each getClass call throws NullPointerException if its lookup returned null, so a
                // missing binding fails here before any plus call runs.
                appInfo.getClass();
                dispatcher.getClass();
                coroutineContext.getClass();
                // The scope name offerwall_scope is what distinguishes this result from the ones
                // built in cases 17 and 27.
                return ContextUtils.create(coroutineContext.plus(appInfo.appContext).plus(new IlrdScope("offerwall_scope")).plus(dispatcher));
            case 6:
                return new DependencyHolder((StorageSource) daggerComponent.lookupService(new InstanceKey(ClassRef.of(StorageSource.class), "")));
            case 7:
                return new EventReporter((DiagnosticsSink) daggerComponent.lookupService(new InstanceKey(ClassRef.of(DiagnosticsSink.class), "")), (Clock) daggerComponent.lookupService(new InstanceKey(ClassRef.of(Clock.class), "")));
            case 8:
                return new ContextBinder((Context2) daggerComponent.lookupService(new InstanceKey(ClassRef.of(Context2.class), "")));
            case 9:
                // Mixes qualified and plain lookups: AdRequest comes from init_scope and
                // AppContextHolder from io_dispatcher, and the branch also needs a ContextBinder,
                // the type that case 8 builds.
                return new ModuleInitHandler(
                        (ModuleConfig) daggerComponent.lookupService(new InstanceKey(ClassRef.of(ModuleConfig.class), "")),
                        (Context2) daggerComponent.lookupService(new InstanceKey(ClassRef.of(Context2.class), "")),
                        (DiagnosticsSink) daggerComponent.lookupService(new InstanceKey(ClassRef.of(DiagnosticsSink.class), "")),
                        (AdRequest) daggerComponent.lookupService(new InstanceKey(ClassRef.of(AdRequest.class), "init_scope")),
                        (AppContextHolder) daggerComponent.lookupService(new InstanceKey(ClassRef.of(AppContextHolder.class), "io_dispatcher")),
                        (ContextBinder) daggerComponent.lookupService(new InstanceKey(ClassRef.of(ContextBinder.class), ""))
                );
            case 10:
                // Takes fourteen arguments. AdRequest is fetched twice under different qualifiers,
                // init_scope for the seventh parameter and coherence_scope for the last, so the
                // two lines must keep their places.
                return new WorkSession(
                        (BillingFlow) daggerComponent.lookupService(new InstanceKey(ClassRef.of(BillingFlow.class), "")),
                        (StoreConnection) daggerComponent.lookupService(new InstanceKey(ClassRef.of(StoreConnection.class), "")),
                        (RevenueEventSubscriber) daggerComponent.lookupService(new InstanceKey(ClassRef.of(RevenueEventSubscriber.class), "")),
                        (SubscriptionCache) daggerComponent.lookupService(new InstanceKey(ClassRef.of(SubscriptionCache.class), "")),
                        (AdEventSink) daggerComponent.lookupService(new InstanceKey(ClassRef.of(AdEventSink.class), "")),
                        (Context2) daggerComponent.lookupService(new InstanceKey(ClassRef.of(Context2.class), "")),
                        (AdRequest) daggerComponent.lookupService(new InstanceKey(ClassRef.of(AdRequest.class), "init_scope")),
                        (AdSettings) daggerComponent.lookupService(new InstanceKey(ClassRef.of(AdSettings.class), "")),
                        (SessionTracker) daggerComponent.lookupService(new InstanceKey(ClassRef.of(SessionTracker.class), "")),
                        (PrivacyGate) daggerComponent.lookupService(new InstanceKey(ClassRef.of(PrivacyGate.class), "")),
                        (ReportBuilder) daggerComponent.lookupService(new InstanceKey(ClassRef.of(ReportBuilder.class), "")),
                        (ModuleInitHandler) daggerComponent.lookupService(new InstanceKey(ClassRef.of(ModuleInitHandler.class), "")),
                        (TelemetryBridge) daggerComponent.lookupService(new InstanceKey(ClassRef.of(TelemetryBridge.class), "")),
                        (AdRequest) daggerComponent.lookupService(new InstanceKey(ClassRef.of(AdRequest.class), "coherence_scope"))
                );
            case 11:
                return new Scheduler((DiagnosticsSink) daggerComponent.lookupService(new InstanceKey(ClassRef.of(DiagnosticsSink.class), "")));
            case 12:
                // Clock and ThreadPool fill the two parameters in that order.
                return new TaskQueue((Clock) daggerComponent.lookupService(new InstanceKey(ClassRef.of(Clock.class), "")), (ThreadPool) daggerComponent.lookupService(new InstanceKey(ClassRef.of(ThreadPool.class), "")));
            case 13:
                return new ImpressionTracker(
                        (Context2) daggerComponent.lookupService(new InstanceKey(ClassRef.of(Context2.class), "")),
                        (Tracker) daggerComponent.lookupService(new InstanceKey(ClassRef.of(Tracker.class), "")),
                        (ViewabilityChecker) daggerComponent.lookupService(new InstanceKey(ClassRef.of(ViewabilityChecker.class), "")),
                        (ReportSender) daggerComponent.lookupService(new InstanceKey(ClassRef.of(ReportSender.class), ""))
                );
            case 14:
                // AppContextHolder is looked up twice, main_dispatcher for the fourth parameter
                // and io_dispatcher for the fifth, so their order decides which dispatcher holder
                // lands in which position.
                return new SyncController(
                        (IoDispatcher) daggerComponent.lookupService(new InstanceKey(ClassRef.of(IoDispatcher.class), "")),
                        (DiagnosticsSink) daggerComponent.lookupService(new InstanceKey(ClassRef.of(DiagnosticsSink.class), "")),
                        (AdRequest) daggerComponent.lookupService(new InstanceKey(ClassRef.of(AdRequest.class), "init_scope")),
                        (AppContextHolder) daggerComponent.lookupService(new InstanceKey(ClassRef.of(AppContextHolder.class), "main_dispatcher")),
                        (AppContextHolder) daggerComponent.lookupService(new InstanceKey(ClassRef.of(AppContextHolder.class), "io_dispatcher")),
                        (Clock) daggerComponent.lookupService(new InstanceKey(ClassRef.of(Clock.class), ""))
                );
            case 15:
                // The largest branch, with 24 lookups. Several of its types are ones that other
                // branches here construct, among them WorkSession, ModuleInitHandler,
                // SyncController, CacheManager, MainScope and ContextBinder. AdRequest comes from
                // device_info_scope and AppContextHolder from default_dispatcher.
                return new BillingHelper(
                        (AppContextHolder) daggerComponent.lookupService(new InstanceKey(ClassRef.of(AppContextHolder.class), "default_dispatcher")),
                        (ConfigCache) daggerComponent.lookupService(new InstanceKey(ClassRef.of(ConfigCache.class), "")),
                        (SignalCollector) daggerComponent.lookupService(new InstanceKey(ClassRef.of(SignalCollector.class), "")),
                        (AdRequestScope) daggerComponent.lookupService(new InstanceKey(ClassRef.of(AdRequestScope.class), "init_req")),
                        (AdLoader) daggerComponent.lookupService(new InstanceKey(ClassRef.of(AdLoader.class), "")),
                        (WorkSession) daggerComponent.lookupService(new InstanceKey(ClassRef.of(WorkSession.class), "")),
                        (ModuleInitHandler) daggerComponent.lookupService(new InstanceKey(ClassRef.of(ModuleInitHandler.class), "")),
                        (SuspendingUseCase) daggerComponent.lookupService(new InstanceKey(ClassRef.of(SuspendingUseCase.class), "")),
                        (Context2) daggerComponent.lookupService(new InstanceKey(ClassRef.of(Context2.class), "")),
                        (CacheManager) daggerComponent.lookupService(new InstanceKey(ClassRef.of(CacheManager.class), "")),
                        (MainScope) daggerComponent.lookupService(new InstanceKey(ClassRef.of(MainScope.class), "")),
                        (DiagnosticsSink) daggerComponent.lookupService(new InstanceKey(ClassRef.of(DiagnosticsSink.class), "")),
                        (Consent) daggerComponent.lookupService(new InstanceKey(ClassRef.of(Consent.class), "")),
                        (PlaybackController) daggerComponent.lookupService(new InstanceKey(ClassRef.of(PlaybackController.class), "")),
                        (BannerController) daggerComponent.lookupService(new InstanceKey(ClassRef.of(BannerController.class), "")),
                        (InterstitialFactory) daggerComponent.lookupService(new InstanceKey(ClassRef.of(InterstitialFactory.class), "")),
                        (Clock) daggerComponent.lookupService(new InstanceKey(ClassRef.of(Clock.class), "")),
                        (RequestQueue) daggerComponent.lookupService(new InstanceKey(ClassRef.of(RequestQueue.class), "")),
                        (MutexRef) daggerComponent.lookupService(new InstanceKey(ClassRef.of(MutexRef.class), "")),
                        (ContextBinder) daggerComponent.lookupService(new InstanceKey(ClassRef.of(ContextBinder.class), "")),
                        (SyncController) daggerComponent.lookupService(new InstanceKey(ClassRef.of(SyncController.class), "")),
                        (DeviceInfoSource) daggerComponent.lookupService(new InstanceKey(ClassRef.of(DeviceInfoSource.class), "")),
                        (AdRequest) daggerComponent.lookupService(new InstanceKey(ClassRef.of(AdRequest.class), "device_info_scope")),
                        (ErrorHandler) daggerComponent.lookupService(new InstanceKey(ClassRef.of(ErrorHandler.class), ""))
                );
            case 16:
                // Takes AdRegistry and Router, the types built by case 22 and by the default
                // branch, together with seven more plain lookups.
                return new DefaultScope(
                        (AdRegistry) daggerComponent.lookupService(new InstanceKey(ClassRef.of(AdRegistry.class), "")),
                        (Mediator) daggerComponent.lookupService(new InstanceKey(ClassRef.of(Mediator.class), "")),
                        (DiagnosticsSink) daggerComponent.lookupService(new InstanceKey(ClassRef.of(DiagnosticsSink.class), "")),
                        (Router) daggerComponent.lookupService(new InstanceKey(ClassRef.of(Router.class), "")),
                        (Network2) daggerComponent.lookupService(new InstanceKey(ClassRef.of(Network2.class), "")),
                        (Context2) daggerComponent.lookupService(new InstanceKey(ClassRef.of(Context2.class), "")),
                        (Timer) daggerComponent.lookupService(new InstanceKey(ClassRef.of(Timer.class), "")),
                        (Clock) daggerComponent.lookupService(new InstanceKey(ClassRef.of(Clock.class), "")),
                        (NativeAdRecovery) daggerComponent.lookupService(new InstanceKey(ClassRef.of(NativeAdRecovery.class), ""))
                );
            case 17:
                // Same assembly as case 5, except that it adds AppInfo.baseContext instead of
                // appContext and names the scope coherence_scope.
                AppInfo coherenceBaseContext = (AppInfo) daggerComponent.lookupService(new InstanceKey(ClassRef.of(AppInfo.class), ""));
                Dispatcher coherenceDispatcher = (Dispatcher) daggerComponent.lookupService(new InstanceKey(ClassRef.of(Dispatcher.class), "sdk"));
                CoroutineContext coherenceCoroutineContext = (IoScope) daggerComponent.lookupService(new InstanceKey(ClassRef.of(IoScope.class), "public_job"));
                coherenceBaseContext.getClass();
                coherenceDispatcher.getClass();
                coherenceCoroutineContext.getClass();
                return ContextUtils.create(coherenceCoroutineContext.plus(coherenceBaseContext.baseContext).plus(new IlrdScope("coherence_scope")).plus(coherenceDispatcher));
            case 18:
                // AdRequestScope is taken from other_req here and in case 21, while cases 15 and
                // 19 use init_req.
                return new BannerFactory(
                        (DependencyHolder) daggerComponent.lookupService(new InstanceKey(ClassRef.of(DependencyHolder.class), "")),
                        (AdRequestScope) daggerComponent.lookupService(new InstanceKey(ClassRef.of(AdRequestScope.class), "other_req")),
                        (SuspendingUseCase) daggerComponent.lookupService(new InstanceKey(ClassRef.of(SuspendingUseCase.class), ""))
                );
            case 19:
                return new AdEventSink(
                        (PolicySource) daggerComponent.lookupService(new InstanceKey(ClassRef.of(PolicySource.class), "")),
                        (AdRequestScope) daggerComponent.lookupService(new InstanceKey(ClassRef.of(AdRequestScope.class), "init_req")),
                        (SuspendingUseCase) daggerComponent.lookupService(new InstanceKey(ClassRef.of(SuspendingUseCase.class), "")),
                        (DiagnosticsSink) daggerComponent.lookupService(new InstanceKey(ClassRef.of(DiagnosticsSink.class), ""))
                );
            case 20:
                // Wraps the main_dispatcher AppContextHolder. Case 15 looks up this MainScope
                // type.
                return new MainScope((AppContextHolder) daggerComponent.lookupService(new InstanceKey(ClassRef.of(AppContextHolder.class), "main_dispatcher")));
            case 21:
                // DiagnosticsConfig is the only lookup qualified diagnostics, and AppContextHolder
                // here uses default_dispatcher, as in case 15.
                return new AdPipeline(
                        (StorageSource) daggerComponent.lookupService(new InstanceKey(ClassRef.of(StorageSource.class), "")),
                        (ConfigReader) daggerComponent.lookupService(new InstanceKey(ClassRef.of(ConfigReader.class), "")),
                        (AppContextHolder) daggerComponent.lookupService(new InstanceKey(ClassRef.of(AppContextHolder.class), "default_dispatcher")),
                        (Consent) daggerComponent.lookupService(new InstanceKey(ClassRef.of(Consent.class), "")),
                        (ValidationRule) daggerComponent.lookupService(new InstanceKey(ClassRef.of(ValidationRule.class), "")),
                        (UrlBuilder) daggerComponent.lookupService(new InstanceKey(ClassRef.of(UrlBuilder.class), "")),
                        (DiagnosticsConfig) daggerComponent.lookupService(new InstanceKey(ClassRef.of(DiagnosticsConfig.class), "diagnostics")),
                        (AdRequestScope) daggerComponent.lookupService(new InstanceKey(ClassRef.of(AdRequestScope.class), "other_req")),
                        (WorkManagerFallbackDetector) daggerComponent.lookupService(new InstanceKey(ClassRef.of(WorkManagerFallbackDetector.class), ""))
                );
            case 22:
                // Takes Mediator, which case 16 also looks up, along with AdCache,
                // DiagnosticsSink, ServiceBundle and ApiClient.
                return new AdRegistry(
                        (Mediator) daggerComponent.lookupService(new InstanceKey(ClassRef.of(Mediator.class), "")),
                        (AdCache) daggerComponent.lookupService(new InstanceKey(ClassRef.of(AdCache.class), "")),
                        (DiagnosticsSink) daggerComponent.lookupService(new InstanceKey(ClassRef.of(DiagnosticsSink.class), "")),
                        (ServiceBundle) daggerComponent.lookupService(new InstanceKey(ClassRef.of(ServiceBundle.class), "")),
                        (ApiClient) daggerComponent.lookupService(new InstanceKey(ClassRef.of(ApiClient.class), ""))
                );
            case 23:
                // Depends on AdPipeline, the type that case 21 builds.
                return new CacheManager(
                        (ContextProvider) daggerComponent.lookupService(new InstanceKey(ClassRef.of(ContextProvider.class), "")),
                        (AdPipeline) daggerComponent.lookupService(new InstanceKey(ClassRef.of(AdPipeline.class), "")),
                        (NavigationState) daggerComponent.lookupService(new InstanceKey(ClassRef.of(NavigationState.class), ""))
                );
            case 24:
                return new WebViewHolder((WebViewFactory) daggerComponent.lookupService(new InstanceKey(ClassRef.of(WebViewFactory.class), "")));
            case 25:
                return new TimeoutGuard((Tracker) daggerComponent.lookupService(new InstanceKey(ClassRef.of(Tracker.class), "")));
            case 26:
                return new ImpressionReporter(
                        (ViewState) daggerComponent.lookupService(new InstanceKey(ClassRef.of(ViewState.class), "")),
                        (Tracker) daggerComponent.lookupService(new InstanceKey(ClassRef.of(Tracker.class), "")),
                        (TrackerFactory) daggerComponent.lookupService(new InstanceKey(ClassRef.of(TrackerFactory.class), ""))
                );
            case 27:
                // Same assembly as case 5, using appContext, with the scope named omid_scope.
                AppInfo omidBaseContext = (AppInfo) daggerComponent.lookupService(new InstanceKey(ClassRef.of(AppInfo.class), ""));
                Dispatcher omidDispatcher = (Dispatcher) daggerComponent.lookupService(new InstanceKey(ClassRef.of(Dispatcher.class), "sdk"));
                CoroutineContext omidCoroutineContext = (IoScope) daggerComponent.lookupService(new InstanceKey(ClassRef.of(IoScope.class), "public_job"));
                omidBaseContext.getClass();
                omidDispatcher.getClass();
                omidCoroutineContext.getClass();
                return ContextUtils.create(omidCoroutineContext.plus(omidBaseContext.appContext).plus(new IlrdScope("omid_scope")).plus(omidDispatcher));
            case 28:
                // Builds Clock2, the type that case 0 looks up for ConsentManager.
                return new Clock2((ClockSource) daggerComponent.lookupService(new InstanceKey(ClassRef.of(ClockSource.class), "")));
            // Reached for index 29 and for any value outside 0 to 28, so an out-of-range index
            // still returns a Router instead of failing.
            default:
                return new Router((RoutingTable) daggerComponent.lookupService(new InstanceKey(ClassRef.of(RoutingTable.class), "")), (RouteSource) daggerComponent.lookupService(new InstanceKey(ClassRef.of(RouteSource.class), "")));
        }
    }

    public SwitchingProvider(ConfigProvider2 configProvider2, TaggedDelegate injector, int index) {
        this.index = index;
        this.injector = injector;
    }
}
