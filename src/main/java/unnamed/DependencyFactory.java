/*
 * On each invoke call, builds one new object chosen by a fixed index, resolving each constructor
 * argument from the TaggedDelegate scope through a DependencyKey that pairs a class reference with
 * a name. The index is set once at construction, so one instance stands for one binding. Repeated
 * invoke calls construct fresh objects rather than a shared one, except in case 12, which only
 * resolves. Many cases take types that other cases build, such as ChallengeClient, Storage or
 * ConsentConfigManager, so the scope must be able to supply those before a dependent case runs.
 */
package unnamed;

public final class DependencyFactory implements Provider3 {
    /**
     * Selects the case in invoke: 0 to 28 pick their own cases, and any other value, negative ones
     * included, falls to the default that builds an AdStepAction.
     */
    public final int index;
    /**
     * Consulted on every invoke call, so whatever it resolves at that moment, not at construction,
     * feeds the new object.
     */
    public final TaggedDelegate scope;

    public DependencyFactory(TaggedDelegate scope, int index) {
        this.index = index;
        this.scope = scope;
    }

    @Override
    public final Object invoke() {
        int i = this.index;
        TaggedDelegate scope = this.scope;
        // If a resolve returns an object of another type, the cast throws ClassCastException
        // before the constructor runs.
        switch (i) {
            // Policy pairs the main_dispatcher AppContextHolder with the SharedStateStore; the
            // same class resolves to different bindings by name, here main_dispatcher versus
            // io_dispatcher or default_dispatcher elsewhere.
            case 0:
                return new Policy((AppContextHolder) scope.resolve(new DependencyKey(ClassRefs.of(AppContextHolder.class), "main_dispatcher")), (SharedStateStore) scope.resolve(new DependencyKey(ClassRefs.of(SharedStateStore.class), "")));
            // ServiceProvider takes four PrivacyManager instances told apart only by name, so
            // swapping two names swaps instances of the same type without any cast error. Its last
            // argument is the value field of the resolved ValueHolder, not the holder itself.
            case 1:
                return new ServiceProvider((PrivacyManager) scope.resolve(new DependencyKey(ClassRefs.of(PrivacyManager.class), "gateway_cache.pb")), (PrivacyManager) scope.resolve(new DependencyKey(ClassRefs.of(PrivacyManager.class), "privacy.pb")), (PrivacyManager) scope.resolve(new DependencyKey(ClassRefs.of(PrivacyManager.class), "privacy_fsm.pb")), (PrivacyManager) scope.resolve(new DependencyKey(ClassRefs.of(PrivacyManager.class), "native_configuration.pb")), (AppMetadataProvider) scope.resolve(new DependencyKey(ClassRefs.of(AppMetadataProvider.class), "")), (PerformanceMetrics) scope.resolve(new DependencyKey(ClassRefs.of(PerformanceMetrics.class), "")), (AppContextHolder) scope.resolve(new DependencyKey(ClassRefs.of(AppContextHolder.class), "io_dispatcher")), (DiagnosticsSink) scope.resolve(new DependencyKey(ClassRefs.of(DiagnosticsSink.class), "")), ((ValueHolder) scope.resolve(new DependencyKey(ClassRefs.of(ValueHolder.class), ""))).value);
            // Cases 2, 11 and 23 differ only in the ScopeName they add: show_scope,
            // transaction_scope and get_token_scope. Each combines the public_job IoScope context,
            // the AppInfo context element, the name and the sdk Dispatcher, in that order, and
            // passes the result to ContextUtils.createScope.
            case 2:
                AppInfo appInfo = (AppInfo) scope.resolve(new DependencyKey(ClassRefs.of(AppInfo.class), ""));
                Dispatcher coroutineDispatcher = (Dispatcher) scope.resolve(new DependencyKey(ClassRefs.of(Dispatcher.class), "sdk"));
                CoroutineContext coroutineContext = (IoScope) scope.resolve(new DependencyKey(ClassRefs.of(IoScope.class), "public_job"));
                // These getClass calls throw NullPointerException if any of the three resolved
                // values is null, before the context is combined.
                appInfo.getClass();
                coroutineDispatcher.getClass();
                coroutineContext.getClass();
                return ContextUtils.createScope(coroutineContext.plus(appInfo.contextElement).plus(new ScopeName("show_scope")).plus(coroutineDispatcher));
            // ConsentStorageHelper needs a Storage, the type case 28 builds, alongside the
            // io_dispatcher holder and ConsentStore.
            case 3:
                return new ConsentStorageHelper((AppContextHolder) scope.resolve(new DependencyKey(ClassRefs.of(AppContextHolder.class), "io_dispatcher")), (ConsentStore) scope.resolve(new DependencyKey(ClassRefs.of(ConsentStore.class), "")), (Storage) scope.resolve(new DependencyKey(ClassRefs.of(Storage.class), "")));
            // ConsentConfigManager is also the type case 5 resolves for its DispatchingScheduler.
            case 4:
                return new ConsentConfigManager((AppContextHolder) scope.resolve(new DependencyKey(ClassRefs.of(AppContextHolder.class), "io_dispatcher")), (ConsentStore) scope.resolve(new DependencyKey(ClassRefs.of(ConsentStore.class), "")), (ConfigRef) scope.resolve(new DependencyKey(ClassRefs.of(ConfigRef.class), "")), (Clock) scope.resolve(new DependencyKey(ClassRefs.of(Clock.class), "")));
            // The ScannerOptionsBuilder is constructed inline rather than resolved, so each
            // DispatchingScheduler gets its own. main_dispatcher is resolved twice, once for the
            // scheduler and once for the builder.
            case 5:
                return new DispatchingScheduler((AppContextHolder) scope.resolve(new DependencyKey(ClassRefs.of(AppContextHolder.class), "io_dispatcher")), (AppContextHolder) scope.resolve(new DependencyKey(ClassRefs.of(AppContextHolder.class), "main_dispatcher")), new ScannerOptionsBuilder((AppContextHolder) scope.resolve(new DependencyKey(ClassRefs.of(AppContextHolder.class), "main_dispatcher")), (Metrics) scope.resolve(new DependencyKey(ClassRefs.of(Metrics.class), ""))), (ConsentConfigManager) scope.resolve(new DependencyKey(ClassRefs.of(ConsentConfigManager.class), "")));
            // Cases 6, 13 and 16 share the same first four arguments: ChallengeClient, ConfigRef,
            // Tracker and Executor2. Case 16 adds PreconnectedClient, ServiceUpdater and
            // TokenStore.
            case 6:
                return new ChallengeTask((ChallengeClient) scope.resolve(new DependencyKey(ClassRefs.of(ChallengeClient.class), "")), (ConfigRef) scope.resolve(new DependencyKey(ClassRefs.of(ConfigRef.class), "")), (Tracker) scope.resolve(new DependencyKey(ClassRefs.of(Tracker.class), "")), (Executor2) scope.resolve(new DependencyKey(ClassRefs.of(Executor2.class), "")));
            case 7:
                return new IoTaskRunner((IoDispatcher) scope.resolve(new DependencyKey(ClassRefs.of(IoDispatcher.class), "")));
            // Cases 8, 9 and 10 resolve the same IoDispatcher, PlayerListener and Clock and differ
            // only in the handler class they construct.
            case 8:
                return new PlayerEventHandler((IoDispatcher) scope.resolve(new DependencyKey(ClassRefs.of(IoDispatcher.class), "")), (PlayerListener) scope.resolve(new DependencyKey(ClassRefs.of(PlayerListener.class), "")), (Clock) scope.resolve(new DependencyKey(ClassRefs.of(Clock.class), "")));
            case 9:
                return new PlayerStateHandler((IoDispatcher) scope.resolve(new DependencyKey(ClassRefs.of(IoDispatcher.class), "")), (PlayerListener) scope.resolve(new DependencyKey(ClassRefs.of(PlayerListener.class), "")), (Clock) scope.resolve(new DependencyKey(ClassRefs.of(Clock.class), "")));
            case 10:
                return new PlayerProgressHandler((IoDispatcher) scope.resolve(new DependencyKey(ClassRefs.of(IoDispatcher.class), "")), (PlayerListener) scope.resolve(new DependencyKey(ClassRefs.of(PlayerListener.class), "")), (Clock) scope.resolve(new DependencyKey(ClassRefs.of(Clock.class), "")));
            case 11:
                AppInfo appInfo2 = (AppInfo) scope.resolve(new DependencyKey(ClassRefs.of(AppInfo.class), ""));
                Dispatcher coroutineDispatcher2 = (Dispatcher) scope.resolve(new DependencyKey(ClassRefs.of(Dispatcher.class), "sdk"));
                CoroutineContext coroutineContext2 = (IoScope) scope.resolve(new DependencyKey(ClassRefs.of(IoScope.class), "public_job"));
                appInfo2.getClass();
                coroutineDispatcher2.getClass();
                coroutineContext2.getClass();
                return ContextUtils.createScope(coroutineContext2.plus(appInfo2.contextElement).plus(new ScopeName("transaction_scope")).plus(coroutineDispatcher2));
            // Nothing is constructed here: the object resolved under the AdRequestSource key is
            // returned after a cast to AdRequest.
            case 12:
                return (AdRequest) scope.resolve(new DependencyKey(ClassRefs.of(AdRequestSource.class), ""));
            case 13:
                return new ProtoEventReporter((ChallengeClient) scope.resolve(new DependencyKey(ClassRefs.of(ChallengeClient.class), "")), (ConfigRef) scope.resolve(new DependencyKey(ClassRefs.of(ConfigRef.class), "")), (Tracker) scope.resolve(new DependencyKey(ClassRefs.of(Tracker.class), "")), (Executor2) scope.resolve(new DependencyKey(ClassRefs.of(Executor2.class), "")));
            case 14:
                return new TokenProvider((ChallengeClient) scope.resolve(new DependencyKey(ClassRefs.of(ChallengeClient.class), "")), (TokenStore) scope.resolve(new DependencyKey(ClassRefs.of(TokenStore.class), "")));
            case 15:
                return new TrackerConfigPair((Tracker) scope.resolve(new DependencyKey(ClassRefs.of(Tracker.class), "")), (ConfigRef) scope.resolve(new DependencyKey(ClassRefs.of(ConfigRef.class), "")));
            case 16:
                return new BidProvider((ChallengeClient) scope.resolve(new DependencyKey(ClassRefs.of(ChallengeClient.class), "")), (ConfigRef) scope.resolve(new DependencyKey(ClassRefs.of(ConfigRef.class), "")), (Tracker) scope.resolve(new DependencyKey(ClassRefs.of(Tracker.class), "")), (Executor2) scope.resolve(new DependencyKey(ClassRefs.of(Executor2.class), "")), (PreconnectedClient) scope.resolve(new DependencyKey(ClassRefs.of(PreconnectedClient.class), "")), (ServiceUpdater) scope.resolve(new DependencyKey(ClassRefs.of(ServiceUpdater.class), "")), (TokenStore) scope.resolve(new DependencyKey(ClassRefs.of(TokenStore.class), "")));
            case 17:
                return new SignalCollector((ConfigRef) scope.resolve(new DependencyKey(ClassRefs.of(ConfigRef.class), "")), (Hasher) scope.resolve(new DependencyKey(ClassRefs.of(Hasher.class), "")), (SharedStateStore) scope.resolve(new DependencyKey(ClassRefs.of(SharedStateStore.class), "")), (Cache) scope.resolve(new DependencyKey(ClassRefs.of(Cache.class), "")), (ContentComposer) scope.resolve(new DependencyKey(ClassRefs.of(ContentComposer.class), "")), (AnalyticsClient) scope.resolve(new DependencyKey(ClassRefs.of(AnalyticsClient.class), "")));
            case 18:
                return new ChallengeTracker((ChallengeClient) scope.resolve(new DependencyKey(ClassRefs.of(ChallengeClient.class), "")), (Tracker) scope.resolve(new DependencyKey(ClassRefs.of(Tracker.class), "")));
            // AssetLoader takes a ProtoEventReporter, the type case 13 builds, an AdRequestScope
            // under the ad_req name, and the default_dispatcher holder.
            case 19:
                return new AssetLoader((AppContextHolder) scope.resolve(new DependencyKey(ClassRefs.of(AppContextHolder.class), "default_dispatcher")), (ProtoEventReporter) scope.resolve(new DependencyKey(ClassRefs.of(ProtoEventReporter.class), "")), (AdRequestScope) scope.resolve(new DependencyKey(ClassRefs.of(AdRequestScope.class), "ad_req")), (SuspendingUseCase) scope.resolve(new DependencyKey(ClassRefs.of(SuspendingUseCase.class), "")));
            case 20:
                return new CommandChallengeHandler((CommandSource) scope.resolve(new DependencyKey(ClassRefs.of(CommandSource.class), "")), (ChallengeClient) scope.resolve(new DependencyKey(ClassRefs.of(ChallengeClient.class), "")));
            case 21:
                return new SolutionChecker((Tracker) scope.resolve(new DependencyKey(ClassRefs.of(Tracker.class), "")), (ConfigRef) scope.resolve(new DependencyKey(ClassRefs.of(ConfigRef.class), "")), (Hasher) scope.resolve(new DependencyKey(ClassRefs.of(Hasher.class), "")));
            case 22:
                return new SingleValueWrapper((ConfigRef) scope.resolve(new DependencyKey(ClassRefs.of(ConfigRef.class), "")));
            case 23:
                AppInfo appInfo3 = (AppInfo) scope.resolve(new DependencyKey(ClassRefs.of(AppInfo.class), ""));
                Dispatcher coroutineDispatcher3 = (Dispatcher) scope.resolve(new DependencyKey(ClassRefs.of(Dispatcher.class), "sdk"));
                CoroutineContext coroutineContext3 = (IoScope) scope.resolve(new DependencyKey(ClassRefs.of(IoScope.class), "public_job"));
                appInfo3.getClass();
                coroutineDispatcher3.getClass();
                coroutineContext3.getClass();
                return ContextUtils.createScope(coroutineContext3.plus(appInfo3.contextElement).plus(new ScopeName("get_token_scope")).plus(coroutineDispatcher3));
            case 24:
                return new ChallengeRequestFactory((RequestSource) scope.resolve(new DependencyKey(ClassRefs.of(RequestSource.class), "")));
            case 25:
                return new ChallengeFetcher((ConfigRef) scope.resolve(new DependencyKey(ClassRefs.of(ConfigRef.class), "")), (TimeSource) scope.resolve(new DependencyKey(ClassRefs.of(TimeSource.class), "")));
            // ChallengeClient depends on ChallengeSolver and ChallengeFetcher, the types of cases
            // 27 and 25. Case 27 in turn needs ChallengeRequestFactory and SolutionChecker from
            // cases 24 and 21, so these bindings form a chain the scope must be able to resolve.
            case 26:
                return new ChallengeClient((ChallengeSolver) scope.resolve(new DependencyKey(ClassRefs.of(ChallengeSolver.class), "")), (ChallengeFetcher) scope.resolve(new DependencyKey(ClassRefs.of(ChallengeFetcher.class), "")));
            case 27:
                return new ChallengeSolver((ChallengeRequestFactory) scope.resolve(new DependencyKey(ClassRefs.of(ChallengeRequestFactory.class), "")), (ConfigRef) scope.resolve(new DependencyKey(ClassRefs.of(ConfigRef.class), "")), (Tracker) scope.resolve(new DependencyKey(ClassRefs.of(Tracker.class), "")), (SolutionChecker) scope.resolve(new DependencyKey(ClassRefs.of(SolutionChecker.class), "")), (ServiceProviderFactory) scope.resolve(new DependencyKey(ClassRefs.of(ServiceProviderFactory.class), "")));
            // Storage, which case 3 consumes, gathers CacheRepository, ConfigRef, IoDispatcher,
            // Reporter and SessionTracker.
            case 28:
                return new Storage((CacheRepository) scope.resolve(new DependencyKey(ClassRefs.of(CacheRepository.class), "")), (ConfigRef) scope.resolve(new DependencyKey(ClassRefs.of(ConfigRef.class), "")), (IoDispatcher) scope.resolve(new DependencyKey(ClassRefs.of(IoDispatcher.class), "")), (Reporter) scope.resolve(new DependencyKey(ClassRefs.of(Reporter.class), "")), (SessionTracker) scope.resolve(new DependencyKey(ClassRefs.of(SessionTracker.class), "")));
            // Any index outside 0 to 28 lands here and yields an AdStepAction, so a mistyped index
            // produces this object instead of an error.
            default:
                return new AdStepAction((AppContextHolder) scope.resolve(new DependencyKey(ClassRefs.of(AppContextHolder.class), "default_dispatcher")), (DiagnosticsSink) scope.resolve(new DependencyKey(ClassRefs.of(DiagnosticsSink.class), "")), (Clock) scope.resolve(new DependencyKey(ClassRefs.of(Clock.class), "")));
        }
    }

    /**
     * Sets the same two fields as the other constructor, with the scope argument given before the
     * index.
     */
    public DependencyFactory(ConfigProvider2 configProvider, TaggedDelegate scope, int index) {
        this.index = index;
        this.scope = scope;
    }
}
