/*
 * Builds one object per call to invoke, and the index fixed at construction decides which object.
 * Each case gets its collaborators from the shared scope through lookupService, keyed by an
 * InstanceKey of a class reference and a qualifier string. The empty qualifier asks for the plain
 * binding, and strings such as default_dispatcher, sdk or privacy.pb ask for named ones. Several
 * cases build types that other cases look up: index 14 builds AdPipeline and index 6 asks the
 * scope for one. So the scope links these providers together. Both fields are final, so a given
 * provider always takes the same branch.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DependencyProvider implements Provider3 {
    /**
     * Picks the switch branch in invoke. Values 0 to 27 each have a named case, and any other
     * value falls to the default, which builds a ServiceBundle.
     */
    public final int index;

    /**
     * Supplies every dependency, since each case calls lookupService on it. Index 15 also passes
     * it on to a new DependencyFactory.
     */
    public final TaggedDelegate scope;

    /**
     * Only stores both values; nothing is resolved until invoke runs.
     */
    public DependencyProvider(TaggedDelegate scope, int index) {
        this.index = index;
        this.scope = scope;
    }

    /**
     * Lookups run at call time, so each invoke asks the scope again. Whether that gives a fresh or
     * a shared instance depends on lookupService, not on this method. Each result is cast to the
     * parameter type, so a binding of another type raises ClassCastException here.
     */
    @Override
    public final Object invoke() {
        // Cases are matched by value, so 27 being written before 26 changes nothing.
        switch (this.index) {
            case 0:
                // Java evaluates arguments left to right, so the six unqualified services are
                // looked up in the order written here.
                return new SuspendingUseCase((ConsentStore) this.scope.lookupService(new InstanceKey(ClassRef.of(ConsentStore.class), "")),
                        (AdConfig) this.scope.lookupService(new InstanceKey(ClassRef.of(AdConfig.class), "")),
                        (DiagnosticsSink) this.scope.lookupService(new InstanceKey(ClassRef.of(DiagnosticsSink.class), "")),
                        (Context2) this.scope.lookupService(new InstanceKey(ClassRef.of(Context2.class), "")),
                        (NetworkClient) this.scope.lookupService(new InstanceKey(ClassRef.of(NetworkClient.class), "")),
                        (Clock) this.scope.lookupService(new InstanceKey(ClassRef.of(Clock.class), "")));
            case 1:
                // Takes the AppContextHolder bound under default_dispatcher, not the unqualified
                // one.
                return new SessionManager((AppContextHolder) this.scope.lookupService(new InstanceKey(ClassRef.of(AppContextHolder.class), "default_dispatcher")),
                        (DiagnosticsSink) this.scope.lookupService(new InstanceKey(ClassRef.of(DiagnosticsSink.class), "")));
            // The IoDispatcher is looked up only for getClass, which throws NullPointerException
            // when the lookup returns null. A missing binding therefore stops this case before
            // ConfigProvider2 is built with the literal 0.
            case 2: {
                ((IoDispatcher) this.scope.lookupService(new InstanceKey(ClassRef.of(IoDispatcher.class), ""))).getClass();
                ConfigProvider2 provider = new ConfigProvider2(0);
                new ArrayList<>();
                return provider;
            }
            case 3:
                // Three unqualified lookups, with the same IoDispatcher and AppInfo types that
                // index 2 and index 19 also ask for.
                return new AnalyticsTracker((IoDispatcher) this.scope.lookupService(new InstanceKey(ClassRef.of(IoDispatcher.class), "")),
                        (AppInfo) this.scope.lookupService(new InstanceKey(ClassRef.of(AppInfo.class), "")),
                        (Context2) this.scope.lookupService(new InstanceKey(ClassRef.of(Context2.class), "")));
            case 4:
                // Combines two named bindings: the default_dispatcher AppContextHolder and the
                // Dispatcher qualified as sdk.
                return new ConfigLoader((AppContextHolder) this.scope.lookupService(new InstanceKey(ClassRef.of(AppContextHolder.class), "default_dispatcher")),
                        (Dispatcher) this.scope.lookupService(new InstanceKey(ClassRef.of(Dispatcher.class), "sdk")));
            case 5:
                // Asks for two AppContextHolder instances, main_dispatcher and then
                // default_dispatcher, passed as the fourth and fifth arguments. Swapping the
                // qualifiers would swap which context each parameter receives.
                return new AdSessionConfig((IoDispatcher) this.scope.lookupService(new InstanceKey(ClassRef.of(IoDispatcher.class), "")),
                        (Storage) this.scope.lookupService(new InstanceKey(ClassRef.of(Storage.class), "")),
                        (Scheduler) this.scope.lookupService(new InstanceKey(ClassRef.of(Scheduler.class), "")),
                        (AppContextHolder) this.scope.lookupService(new InstanceKey(ClassRef.of(AppContextHolder.class), "main_dispatcher")),
                        (AppContextHolder) this.scope.lookupService(new InstanceKey(ClassRef.of(AppContextHolder.class), "default_dispatcher")),
                        (DiagnosticsSink) this.scope.lookupService(new InstanceKey(ClassRef.of(DiagnosticsSink.class), "")));
            case 6:
                // Ten lookups. SuspendingUseCase and ServiceBundle are types this class also
                // builds (index 0 and the default branch), and the AdRequestScope comes from the
                // ad_req binding.
                return new AdManager((AppContextHolder) this.scope.lookupService(new InstanceKey(ClassRef.of(AppContextHolder.class), "default_dispatcher")),
                        (BidProvider) this.scope.lookupService(new InstanceKey(ClassRef.of(BidProvider.class), "")),
                        (TokenProvider) this.scope.lookupService(new InstanceKey(ClassRef.of(TokenProvider.class), "")),
                        (AdRequestScope) this.scope.lookupService(new InstanceKey(ClassRef.of(AdRequestScope.class), "ad_req")),
                        (AdPipeline) this.scope.lookupService(new InstanceKey(ClassRef.of(AdPipeline.class), "")),
                        (Context2) this.scope.lookupService(new InstanceKey(ClassRef.of(Context2.class), "")),
                        (SuspendingUseCase) this.scope.lookupService(new InstanceKey(ClassRef.of(SuspendingUseCase.class), "")),
                        (Mediator) this.scope.lookupService(new InstanceKey(ClassRef.of(Mediator.class), "")),
                        (DiagnosticsSink) this.scope.lookupService(new InstanceKey(ClassRef.of(DiagnosticsSink.class), "")),
                        (ServiceBundle) this.scope.lookupService(new InstanceKey(ClassRef.of(ServiceBundle.class), "")));
            case 7:
                return new ProductRepository((Context2) this.scope.lookupService(new InstanceKey(ClassRef.of(Context2.class), "")));
            case 8:
                // The MediationPriorityResolver passed here is the type that index 10 builds. The
                // Timer and Clock lookups are shared with index 16 and index 0.
                return new SessionFactory((DeviceInfo) this.scope.lookupService(new InstanceKey(ClassRef.of(DeviceInfo.class), "")),
                        (DiagnosticsSink) this.scope.lookupService(new InstanceKey(ClassRef.of(DiagnosticsSink.class), "")),
                        (Network2) this.scope.lookupService(new InstanceKey(ClassRef.of(Network2.class), "")),
                        (Context2) this.scope.lookupService(new InstanceKey(ClassRef.of(Context2.class), "")),
                        (MediationPriorityResolver) this.scope.lookupService(new InstanceKey(ClassRef.of(MediationPriorityResolver.class), "")),
                        (Timer) this.scope.lookupService(new InstanceKey(ClassRef.of(Timer.class), "")),
                        (Clock) this.scope.lookupService(new InstanceKey(ClassRef.of(Clock.class), "")));
            case 9: {
                // Services are resolved in this order before being passed on in constructor order
                Context2 context = (Context2) this.scope.lookupService(new InstanceKey(ClassRef.of(Context2.class), ""));
                Parser parser = (Parser) this.scope.lookupService(new InstanceKey(ClassRef.of(Parser.class), ""));
                DiagnosticsSink sink = (DiagnosticsSink) this.scope.lookupService(new InstanceKey(ClassRef.of(DiagnosticsSink.class), ""));
                IoDispatcher ioDispatcher = (IoDispatcher) this.scope.lookupService(new InstanceKey(ClassRef.of(IoDispatcher.class), ""));
                Identity identity = (Identity) this.scope.lookupService(new InstanceKey(ClassRef.of(Identity.class), ""));
                // The constructor takes ioDispatcher second and parser third, the reverse of the
                // order they were looked up in.
                return new AdEvent(context, ioDispatcher, parser, sink, identity);
            }
            case 10:
                // Needs a Hasher and a ConfigSource besides the Context2, all unqualified.
                return new MediationPriorityResolver((Context2) this.scope.lookupService(new InstanceKey(ClassRef.of(Context2.class), "")),
                        (Hasher) this.scope.lookupService(new InstanceKey(ClassRef.of(Hasher.class), "")),
                        (ConfigSource) this.scope.lookupService(new InstanceKey(ClassRef.of(ConfigSource.class), "")));
            case 11:
                // The PrivacyStore comes from the privacy.pb qualifier, not the empty one.
                return new PrivacyManager((PrivacyStore) this.scope.lookupService(new InstanceKey(ClassRef.of(PrivacyStore.class), "privacy.pb")));
            case 12:
                // Twelve lookups, the most of any case. Among them are the AdEvent that index 9
                // builds and the default_dispatcher AppContextHolder.
                return new AdShow((Tracker) this.scope.lookupService(new InstanceKey(ClassRef.of(Tracker.class), "")),
                        (Context2) this.scope.lookupService(new InstanceKey(ClassRef.of(Context2.class), "")),
                        (DiagnosticsSink) this.scope.lookupService(new InstanceKey(ClassRef.of(DiagnosticsSink.class), "")),
                        (AppContextHolder) this.scope.lookupService(new InstanceKey(ClassRef.of(AppContextHolder.class), "default_dispatcher")),
                        (Policy) this.scope.lookupService(new InstanceKey(ClassRef.of(Policy.class), "")),
                        (Cache) this.scope.lookupService(new InstanceKey(ClassRef.of(Cache.class), "")),
                        (Mediator) this.scope.lookupService(new InstanceKey(ClassRef.of(Mediator.class), "")),
                        (Validator) this.scope.lookupService(new InstanceKey(ClassRef.of(Validator.class), "")),
                        (Identity) this.scope.lookupService(new InstanceKey(ClassRef.of(Identity.class), "")),
                        (IoDispatcher) this.scope.lookupService(new InstanceKey(ClassRef.of(IoDispatcher.class), "")),
                        (AdEvent) this.scope.lookupService(new InstanceKey(ClassRef.of(AdEvent.class), "")),
                        (Metrics) this.scope.lookupService(new InstanceKey(ClassRef.of(Metrics.class), "")));
            case 13:
                // Takes a CacheRepository and a Context2; the Reporter it returns is what index 14
                // later looks up.
                return new Reporter((CacheRepository) this.scope.lookupService(new InstanceKey(ClassRef.of(CacheRepository.class), "")),
                        (Context2) this.scope.lookupService(new InstanceKey(ClassRef.of(Context2.class), "")));
            case 14:
                // Ten lookups. ConfigLoader (index 4), AdLoaderPool (index 20), Reporter (index
                // 13), AssetCacheWarmer (index 17) and SdkState (index 18) are all types this
                // class builds.
                return new AdPipeline((Mediator) this.scope.lookupService(new InstanceKey(ClassRef.of(Mediator.class), "")),
                        (Executor2) this.scope.lookupService(new InstanceKey(ClassRef.of(Executor2.class), "")),
                        (DiagnosticsSink) this.scope.lookupService(new InstanceKey(ClassRef.of(DiagnosticsSink.class), "")),
                        (Session) this.scope.lookupService(new InstanceKey(ClassRef.of(Session.class), "")),
                        (ConfigLoader) this.scope.lookupService(new InstanceKey(ClassRef.of(ConfigLoader.class), "")),
                        (AdLoaderPool) this.scope.lookupService(new InstanceKey(ClassRef.of(AdLoaderPool.class), "")),
                        (Reporter) this.scope.lookupService(new InstanceKey(ClassRef.of(Reporter.class), "")),
                        (AssetCacheWarmer) this.scope.lookupService(new InstanceKey(ClassRef.of(AssetCacheWarmer.class), "")),
                        (Context2) this.scope.lookupService(new InstanceKey(ClassRef.of(Context2.class), "")),
                        (SdkState) this.scope.lookupService(new InstanceKey(ClassRef.of(SdkState.class), "")));
            case 15:
                // The first five lookups match index 20. The last argument is not looked up: it is
                // a DependencyFactory made on this same scope with the number 12.
                return new NativeAdRecovery((AdSessionConfig) this.scope.lookupService(new InstanceKey(ClassRef.of(AdSessionConfig.class), "")),
                        (AdStepAction) this.scope.lookupService(new InstanceKey(ClassRef.of(AdStepAction.class), "")),
                        (AdShow) this.scope.lookupService(new InstanceKey(ClassRef.of(AdShow.class), "")),
                        (AdDispatcher) this.scope.lookupService(new InstanceKey(ClassRef.of(AdDispatcher.class), "")),
                        (Tracker) this.scope.lookupService(new InstanceKey(ClassRef.of(Tracker.class), "")),
                        (Context2) this.scope.lookupService(new InstanceKey(ClassRef.of(Context2.class), "")),
                        (DiagnosticsSink) this.scope.lookupService(new InstanceKey(ClassRef.of(DiagnosticsSink.class), "")),
                        new DependencyFactory(this.scope, 12));
            case 16:
                // Eleven lookups, including the AdManager from index 6 and the ProductRepository
                // from index 7.
                return new AdSession((AdManager) this.scope.lookupService(new InstanceKey(ClassRef.of(AdManager.class), "")),
                        (DiagnosticsSink) this.scope.lookupService(new InstanceKey(ClassRef.of(DiagnosticsSink.class), "")),
                        (Network2) this.scope.lookupService(new InstanceKey(ClassRef.of(Network2.class), "")),
                        (ProductRepository) this.scope.lookupService(new InstanceKey(ClassRef.of(ProductRepository.class), "")),
                        (Context2) this.scope.lookupService(new InstanceKey(ClassRef.of(Context2.class), "")),
                        (Mediator) this.scope.lookupService(new InstanceKey(ClassRef.of(Mediator.class), "")),
                        (Timer) this.scope.lookupService(new InstanceKey(ClassRef.of(Timer.class), "")),
                        (Session2) this.scope.lookupService(new InstanceKey(ClassRef.of(Session2.class), "")),
                        (Clock) this.scope.lookupService(new InstanceKey(ClassRef.of(Clock.class), "")),
                        (Router) this.scope.lookupService(new InstanceKey(ClassRef.of(Router.class), "")),
                        (Tracker2) this.scope.lookupService(new InstanceKey(ClassRef.of(Tracker2.class), "")));
            case 17:
                // Needs a Locale2 and the shared DiagnosticsSink; index 14 and index 18 look up
                // the warmer built here.
                return new AssetCacheWarmer((Locale2) this.scope.lookupService(new InstanceKey(ClassRef.of(Locale2.class), "")),
                        (DiagnosticsSink) this.scope.lookupService(new InstanceKey(ClassRef.of(DiagnosticsSink.class), "")));
            case 18: {
                // The AdRequest comes from the ad_refresh_scope binding.
                AdRequest refreshScope = (AdRequest) this.scope.lookupService(new InstanceKey(ClassRef.of(AdRequest.class), "ad_refresh_scope"));
                Mediator mediator = (Mediator) this.scope.lookupService(new InstanceKey(ClassRef.of(Mediator.class), ""));
                AssetCacheWarmer warmer = (AssetCacheWarmer) this.scope.lookupService(new InstanceKey(ClassRef.of(AssetCacheWarmer.class), ""));
                Rules rules = (Rules) this.scope.lookupService(new InstanceKey(ClassRef.of(Rules.class), ""));
                DiagnosticsSink sink = (DiagnosticsSink) this.scope.lookupService(new InstanceKey(ClassRef.of(DiagnosticsSink.class), ""));
                AdPlayerSession.instance.getClass();
                AdSettings settings = Settings2.settings;
                // Each getClass call throws NullPointerException on a null value, so any missing
                // dependency or unset static field stops this case before SdkState is made.
                refreshScope.getClass();
                mediator.getClass();
                warmer.getClass();
                rules.getClass();
                sink.getClass();
                settings.getClass();
                // Built with no arguments; none of the values checked above are passed in.
                SdkState state = new SdkState();
                Collections.newSetFromMap(new ConcurrentHashMap<>());
                new AtomicBoolean(false);
                return state;
            }
            case 19: {
                // Combines four pieces with chained plus calls: the public_job IoScope, then the
                // AppInfo coroutineContext, then a new IlrdScope named ilrd_scope, then the sdk
                // Dispatcher. ContextUtils.create wraps the combined result.
                AppInfo appInfo = (AppInfo) this.scope.lookupService(new InstanceKey(ClassRef.of(AppInfo.class), ""));
                Dispatcher dispatcher = (Dispatcher) this.scope.lookupService(new InstanceKey(ClassRef.of(Dispatcher.class), "sdk"));
                ScopeContext publicJob = (IoScope) this.scope.lookupService(new InstanceKey(ClassRef.of(IoScope.class), "public_job"));
                return ContextUtils.create(publicJob.plus(appInfo.coroutineContext).plus(new IlrdScope("ilrd_scope")).plus(dispatcher));
            }
            case 20:
                // All six lookups also appear in index 15 in the same relative order. Index 15
                // adds a Context2 and a factory argument.
                return new AdLoaderPool((AdSessionConfig) this.scope.lookupService(new InstanceKey(ClassRef.of(AdSessionConfig.class), "")),
                        (AdStepAction) this.scope.lookupService(new InstanceKey(ClassRef.of(AdStepAction.class), "")),
                        (AdShow) this.scope.lookupService(new InstanceKey(ClassRef.of(AdShow.class), "")),
                        (AdDispatcher) this.scope.lookupService(new InstanceKey(ClassRef.of(AdDispatcher.class), "")),
                        (Tracker) this.scope.lookupService(new InstanceKey(ClassRef.of(Tracker.class), "")),
                        (DiagnosticsSink) this.scope.lookupService(new InstanceKey(ClassRef.of(DiagnosticsSink.class), "")));
            case 21:
                // Wraps the main_dispatcher binding, the counterpart of index 23.
                return new MainDispatcher((AppContextHolder) this.scope.lookupService(new InstanceKey(ClassRef.of(AppContextHolder.class), "main_dispatcher")));
            case 22:
                // Calls the static ConfigProvider2.createRequest instead of a constructor, passing
                // an IoDispatcher, the io_dispatcher AppContextHolder and the file name
                // privacy_fsm.pb.
                return ConfigProvider2.createRequest((IoDispatcher) this.scope.lookupService(new InstanceKey(ClassRef.of(IoDispatcher.class), "")),
                        (AppContextHolder) this.scope.lookupService(new InstanceKey(ClassRef.of(AppContextHolder.class), "io_dispatcher")),
                        "privacy_fsm.pb");
            case 23:
                // Wraps the default_dispatcher binding.
                return new DefaultDispatcher((AppContextHolder) this.scope.lookupService(new InstanceKey(ClassRef.of(AppContextHolder.class), "default_dispatcher")));
            case 24:
                return new BannerFactory((Context2) this.scope.lookupService(new InstanceKey(ClassRef.of(Context2.class), "")));
            case 25:
                return new InterstitialFactory((Context2) this.scope.lookupService(new InstanceKey(ClassRef.of(Context2.class), "")));
            case 27:
                // Its three lookups are all unqualified.
                return new InitFailureReporter((Consent) this.scope.lookupService(new InstanceKey(ClassRef.of(Consent.class), "")),
                        (Clock2) this.scope.lookupService(new InstanceKey(ClassRef.of(Clock2.class), "")),
                        (Validator) this.scope.lookupService(new InstanceKey(ClassRef.of(Validator.class), "")));
            case 26:
                // Takes the InterstitialFactory and BannerFactory that index 25 and index 24
                // build.
                return new RewardFactory((InterstitialFactory) this.scope.lookupService(new InstanceKey(ClassRef.of(InterstitialFactory.class), "")),
                        (BannerFactory) this.scope.lookupService(new InstanceKey(ClassRef.of(BannerFactory.class), "")));
            // Any index outside 0 to 27, negatives included, lands here and yields a
            // ServiceBundle.
            default:
                return new ServiceBundle((Context2) this.scope.lookupService(new InstanceKey(ClassRef.of(Context2.class), "")),
                        (DiagnosticsSink) this.scope.lookupService(new InstanceKey(ClassRef.of(DiagnosticsSink.class), "")));
        }
    }

    /**
     * Stores only scope and index and ignores provider, so it behaves like the two-argument
     * constructor.
     */
    public DependencyProvider(ConfigProvider2 provider, TaggedDelegate scope, int index) {
        this.index = index;
        this.scope = scope;
    }
}
