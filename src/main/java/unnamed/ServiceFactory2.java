/*
 * Builds one object per call from a fixed set of recipes: invoke switches on caseId, fetches each
 * dependency from scope through lookupService and a ServiceKey made from a class key and a string,
 * and returns what it constructs. The scope is shared by every branch and is the only source of
 * collaborators, so a branch's lookups must all succeed before it can build anything. Several
 * branches fetch types that other branches build, such as MediationTraitsValue from case 13 or
 * InterceptorChain from case 14. Only case 27 does more than construct: it marks the returned
 * holder as started and launches a flow collection.
 */
package unnamed;

import java.util.List;

public final class ServiceFactory2 implements Provider3 {

    /**
     * Selects the branch of invoke; values 0 to 28 have their own case, and every other value,
     * including negatives, falls to the AdsConfigHolder default.
     */
    public final int caseId;
    /**
     * Every dependency of every branch is resolved through this object; the factory keeps no
     * results, so each invoke call repeats the lookups and builds a fresh object.
     */
    public final TaggedDelegate scope;

    public ServiceFactory2(final TaggedDelegate scope, final int caseId) {
        this.caseId = caseId;
        this.scope = scope;
    }

    @Override
    public final Object invoke() {
        final int caseId = this.caseId;
        final TaggedDelegate scope = this.scope;
        // Within a branch the lookups run in the order written, so if one throws, the lookups
        // after it never run.
        switch (caseId) {
            case 0: {
                ClassKey kClass = ClassRef.kotlinClassOf(ConfigRef.class);
                // Most lookups pass the empty string as the second ServiceKey argument; each cast
                // throws ClassCastException if lookupService returns an object of another type.
                Object service = scope.lookupService(new ServiceKey(kClass, ""));
                return new ConfigHolder3((ConfigRef) service);
            }
            case 1: {
                ClassKey kClass = ClassRef.kotlinClassOf(IoDispatcher.class);
                Object service = scope.lookupService(new ServiceKey(kClass, ""));
                final IoDispatcher ioDispatcher = (IoDispatcher) service;
                kClass = ClassRef.kotlinClassOf(AppContextHolder.class);
                service = scope.lookupService(new ServiceKey(kClass, "io_dispatcher"));
                final AppContextHolder appContextHolder = (AppContextHolder) service;
                kClass = ClassRef.kotlinClassOf(ReflectiveInvoker.class);
                service = scope.lookupService(new ServiceKey(kClass, "glinfo"));
                final ReflectiveInvoker reflectiveInvoker = (ReflectiveInvoker) service;
                // These getClass() calls are made for their side effect: they throw
                // NullPointerException if any of the three lookups returned null, before anything
                // is built.
                ioDispatcher.getClass();
                appContextHolder.getClass();
                reflectiveInvoker.getClass();
                // Case 1 combines the three services: the ReflectiveInvoker is wrapped by
                // CollectionUtils.wrap, the AppContextHolder becomes a coroutine scope through
                // createContext with ContextDefaults.empty() and createScope, and the IoDispatcher
                // goes into a ProviderFactory2.
                return FlagValues.create(new MultiHolder(8), null, CollectionUtils.wrap(reflectiveInvoker),
                        ContextUtils.createScope(CoroutineHelper.createContext(appContextHolder, ContextDefaults.empty())),
                        new ProviderFactory2(ioDispatcher, 25), 2);
            }
            case 2: {
                // Cases 2 and 5 differ only in the string used to fetch the ProtoStore,
                // "glinfo.pb" here and "iap_transaction.pb" there; both wrap it in a
                // ProtoStoreWrapper.
                ClassKey kClass = ClassRef.kotlinClassOf(ProtoStore.class);
                Object service = scope.lookupService(new ServiceKey(kClass, "glinfo.pb"));
                final ProtoStore protoStore = (ProtoStore) service;
                protoStore.getClass();
                return new ProtoStoreWrapper(protoStore);
            }
            case 3: {
                ClassKey kClass = ClassRef.kotlinClassOf(IoDispatcher.class);
                Object service = scope.lookupService(new ServiceKey(kClass, ""));
                final IoDispatcher ioDispatcher = (IoDispatcher) service;
                kClass = ClassRef.kotlinClassOf(AppContextHolder.class);
                service = scope.lookupService(new ServiceKey(kClass, "io_dispatcher"));
                final AppContextHolder appContextHolder = (AppContextHolder) service;
                // Case 3 uses the same IoDispatcher and "io_dispatcher" AppContextHolder pair as
                // cases 1, 4 and 6 and passes them to ClockSource without the getClass() checks
                // those cases make.
                return new ClockSource(ioDispatcher, appContextHolder);
            }
            case 4: {
                ClassKey kClass = ClassRef.kotlinClassOf(IoDispatcher.class);
                Object service = scope.lookupService(new ServiceKey(kClass, ""));
                final IoDispatcher ioDispatcher = (IoDispatcher) service;
                kClass = ClassRef.kotlinClassOf(AppContextHolder.class);
                service = scope.lookupService(new ServiceKey(kClass, "io_dispatcher"));
                final AppContextHolder appContextHolder = (AppContextHolder) service;
                ioDispatcher.getClass();
                appContextHolder.getClass();
                // Case 4 passes the file name "iap_transaction.pb" to
                // ConfigProvider2.createRequest; case 5 looks up a ProtoStore under the same
                // string.
                return ConfigProvider2.createRequest(ioDispatcher, appContextHolder, "iap_transaction.pb");
            }
            case 5: {
                ClassKey kClass = ClassRef.kotlinClassOf(ProtoStore.class);
                Object service = scope.lookupService(new ServiceKey(kClass, "iap_transaction.pb"));
                final ProtoStore protoStore = (ProtoStore) service;
                protoStore.getClass();
                return new ProtoStoreWrapper(protoStore);
            }
            case 6: {
                ClassKey kClass = ClassRef.kotlinClassOf(IoDispatcher.class);
                Object service = scope.lookupService(new ServiceKey(kClass, ""));
                final IoDispatcher ioDispatcher = (IoDispatcher) service;
                kClass = ClassRef.kotlinClassOf(AppContextHolder.class);
                service = scope.lookupService(new ServiceKey(kClass, "io_dispatcher"));
                final AppContextHolder appContextHolder = (AppContextHolder) service;
                ioDispatcher.getClass();
                appContextHolder.getClass();
                // Case 6 follows case 1 but passes null where case 1 passes the wrapped
                // ReflectiveInvoker, and uses a CounterHolder and different numeric arguments.
                return FlagValues.create(new CounterHolder(28), null, null,
                        ContextUtils.createScope(CoroutineHelper.createContext(appContextHolder, ContextDefaults.empty())),
                        new ProviderFactory2(ioDispatcher, 24), 4);
            }
            case 7: {
                ClassKey kClass = ClassRef.kotlinClassOf(IoDispatcher.class);
                Object service = scope.lookupService(new ServiceKey(kClass, ""));
                final IoDispatcher ioDispatcher = (IoDispatcher) service;
                ioDispatcher.getClass();
                // Cases 7, 8 and 10 differ only in the StorageScope passed with the IoDispatcher
                // to createStorage (PUBLIC, PRIVATE, MEMORY); other cases fetch StorageKeyProvider
                // with the matching strings "PUBLIC", "PRIVATE" and "MEMORY".
                return ConfigProvider2.createStorage(StorageScope.PUBLIC, ioDispatcher);
            }
            case 8: {
                ClassKey kClass = ClassRef.kotlinClassOf(IoDispatcher.class);
                Object service = scope.lookupService(new ServiceKey(kClass, ""));
                final IoDispatcher ioDispatcher = (IoDispatcher) service;
                ioDispatcher.getClass();
                return ConfigProvider2.createStorage(StorageScope.PRIVATE, ioDispatcher);
            }
            case 9: {
                ClassKey kClass = ClassRef.kotlinClassOf(StorageKeyProvider.class);
                Object service = scope.lookupService(new ServiceKey(kClass, "MEMORY"));
                final StorageKeyProvider storageKeyProvider = (StorageKeyProvider) service;
                storageKeyProvider.getClass();
                // Case 9 ties a BlobStorage to the "MEMORY" StorageKeyProvider and a fixed key
                // string; case 15 looks up a BlobStorage as one of its inputs.
                return new BlobStorage(storageKeyProvider, "mediation.uads_init_blob.value");
            }
            case 10: {
                ClassKey kClass = ClassRef.kotlinClassOf(IoDispatcher.class);
                Object service = scope.lookupService(new ServiceKey(kClass, ""));
                final IoDispatcher ioDispatcher = (IoDispatcher) service;
                ioDispatcher.getClass();
                return ConfigProvider2.createStorage(StorageScope.MEMORY, ioDispatcher);
            }
            case 11: {
                ClassKey kClass = ClassRef.kotlinClassOf(NetworkClient.class);
                Object service = scope.lookupService(new ServiceKey(kClass, ""));
                final NetworkClient networkClient = (NetworkClient) service;
                kClass = ClassRef.kotlinClassOf(DiagnosticsSink.class);
                service = scope.lookupService(new ServiceKey(kClass, ""));
                final DiagnosticsSink diagnosticsSink = (DiagnosticsSink) service;
                kClass = ClassRef.kotlinClassOf(IoDispatcher.class);
                service = scope.lookupService(new ServiceKey(kClass, ""));
                final IoDispatcher ioDispatcher = (IoDispatcher) service;
                kClass = ClassRef.kotlinClassOf(RequestBuilder.class);
                service = scope.lookupService(new ServiceKey(kClass, ""));
                final RequestBuilder requestBuilder = (RequestBuilder) service;
                kClass = ClassRef.kotlinClassOf(MediationTraitsValue.class);
                service = scope.lookupService(new ServiceKey(kClass, ""));
                final MediationTraitsValue mediationTraitsValue = (MediationTraitsValue) service;
                kClass = ClassRef.kotlinClassOf(CronetProviderName.class);
                service = scope.lookupService(new ServiceKey(kClass, ""));
                final CronetProviderName cronetProviderName = (CronetProviderName) service;
                kClass = ClassRef.kotlinClassOf(DefaultMessage.class);
                service = scope.lookupService(new ServiceKey(kClass, ""));
                final DefaultMessage defaultMessage = (DefaultMessage) service;
                // Case 11 resolves seven dependencies and passes them to CronetEngineFetcher in
                // the order fetched; MediationTraitsValue is the type case 13 builds, and
                // DefaultMessage is also needed by cases 21 and 23.
                final CronetEngineFetcher cronetEngineFetcher = new CronetEngineFetcher(networkClient, diagnosticsSink, ioDispatcher, requestBuilder, mediationTraitsValue, cronetProviderName, defaultMessage);
                return cronetEngineFetcher;
            }
            case 12: {
                // Case 12 makes no lookups itself; it hands the scope to a CoroutineTaskWorker
                // that is passed as the completion of the launch on IoDispatchers.IO.
                final CoroutineTaskWorker completion = new CoroutineTaskWorker(scope, null, 15);
                // The launch result is cast to InitResult, so anything else returned there throws
                // ClassCastException.
                return (InitResult) CoroutineLauncher.launch(IoDispatchers.IO, completion);
            }
            case 13: {
                ClassKey kClass = ClassRef.kotlinClassOf(StorageKeyProvider.class);
                Object service = scope.lookupService(new ServiceKey(kClass, "MEMORY"));
                final StorageKeyProvider storageKeyProvider = (StorageKeyProvider) service;
                kClass = ClassRef.kotlinClassOf(ConfigRef.class);
                service = scope.lookupService(new ServiceKey(kClass, ""));
                final ConfigRef configRef = (ConfigRef) service;
                // Case 13 combines the "MEMORY" StorageKeyProvider with the unqualified ConfigRef;
                // cases 11 and 15 both look up this type.
                return new MediationTraitsValue(storageKeyProvider, configRef);
            }
            case 14: {
                ClassKey kClass = ClassRef.kotlinClassOf(IoDispatcher.class);
                Object service = scope.lookupService(new ServiceKey(kClass, ""));
                final IoDispatcher dispatcher = (IoDispatcher) service;
                // The array puts ApiInterceptor, built on the IoDispatcher, before
                // RetryInterceptor, and listOf receives it in that order.
                final Interceptor[] interceptorArr = {new ApiInterceptor(dispatcher), new RetryInterceptor()};
                final List listOf = CollectionUtils.listOf(interceptorArr);
                return new InterceptorChain(listOf);
            }
            case 15: {
                ClassKey kClass = ClassRef.kotlinClassOf(AdConfig.class);
                Object service = scope.lookupService(new ServiceKey(kClass, ""));
                final AdConfig adConfig = (AdConfig) service;
                kClass = ClassRef.kotlinClassOf(ConfigRef.class);
                service = scope.lookupService(new ServiceKey(kClass, ""));
                final ConfigRef configRef = (ConfigRef) service;
                kClass = ClassRef.kotlinClassOf(ClientInfoProvider.class);
                service = scope.lookupService(new ServiceKey(kClass, ""));
                final ClientInfoProvider clientInfoProvider = (ClientInfoProvider) service;
                kClass = ClassRef.kotlinClassOf(AdLoader2.class);
                service = scope.lookupService(new ServiceKey(kClass, ""));
                final AdLoader2 adLoader = (AdLoader2) service;
                kClass = ClassRef.kotlinClassOf(BlobStorage.class);
                service = scope.lookupService(new ServiceKey(kClass, ""));
                final BlobStorage blobStorage = (BlobStorage) service;
                kClass = ClassRef.kotlinClassOf(AdCache.class);
                service = scope.lookupService(new ServiceKey(kClass, ""));
                final AdCache adCache = (AdCache) service;
                kClass = ClassRef.kotlinClassOf(TrackingService.class);
                service = scope.lookupService(new ServiceKey(kClass, ""));
                final TrackingService trackingService = (TrackingService) service;
                kClass = ClassRef.kotlinClassOf(EventLogger2.class);
                service = scope.lookupService(new ServiceKey(kClass, ""));
                final EventLogger2 eventLogger = (EventLogger2) service;
                kClass = ClassRef.kotlinClassOf(MediationTraitsValue.class);
                service = scope.lookupService(new ServiceKey(kClass, ""));
                final MediationTraitsValue mediationTraitsValue = (MediationTraitsValue) service;
                kClass = ClassRef.kotlinClassOf(InterceptorChain.class);
                service = scope.lookupService(new ServiceKey(kClass, ""));
                final InterceptorChain interceptorChain = (InterceptorChain) service;
                kClass = ClassRef.kotlinClassOf(AdSession2.class);
                service = scope.lookupService(new ServiceKey(kClass, ""));
                final AdSession2 adSession = (AdSession2) service;
                // Case 15 is the widest branch: eleven lookups, several of types other cases build
                // (BlobStorage from 9, MediationTraitsValue from 13, InterceptorChain from 14,
                // AdSession2 from 16), all passed to InitRequestBuilder in the order fetched.
                final InitRequestBuilder initRequestBuilder = new InitRequestBuilder(adConfig, configRef, clientInfoProvider, adLoader, blobStorage, adCache, trackingService, eventLogger, mediationTraitsValue, interceptorChain, adSession);
                return initRequestBuilder;
            }
            case 16: {
                ClassKey kClass = ClassRef.kotlinClassOf(UserProfile.class);
                Object service = scope.lookupService(new ServiceKey(kClass, ""));
                final UserProfile userProfile = (UserProfile) service;
                // Case 16 builds a new AdSession2 from the unqualified UserProfile.
                final AdSession2 adSession2 = new AdSession2(userProfile);
                return adSession2;
            }
            case 17: {
                ClassKey kClass = ClassRef.kotlinClassOf(IoDispatcher.class);
                Object service = scope.lookupService(new ServiceKey(kClass, ""));
                final IoDispatcher ioDispatcher = (IoDispatcher) service;
                // Cases 17 and 18 each take only the IoDispatcher; the CacheHolder made here is
                // the type case 19 looks up for UserSync.
                return new CacheHolder(ioDispatcher);
            }
            case 18: {
                ClassKey kClass = ClassRef.kotlinClassOf(IoDispatcher.class);
                Object service = scope.lookupService(new ServiceKey(kClass, ""));
                final IoDispatcher ioDispatcher = (IoDispatcher) service;
                return new UserSessionStore(ioDispatcher);
            }
            case 19: {
                ClassKey kClass = ClassRef.kotlinClassOf(CacheHolder.class);
                Object service = scope.lookupService(new ServiceKey(kClass, ""));
                final CacheHolder cacheHolder = (CacheHolder) service;
                return new UserSync(cacheHolder);
            }
            case 20: {
                ClassKey kClass = ClassRef.kotlinClassOf(StorageKeyProvider.class);
                Object service = scope.lookupService(new ServiceKey(kClass, "PUBLIC"));
                final StorageKeyProvider storageKeyProvider = (StorageKeyProvider) service;
                storageKeyProvider.getClass();
                // Case 20 uses the "PUBLIC" StorageKeyProvider, with the same getClass() null
                // check as case 9, and a fixed key string for ServerIdStore.
                return new ServerIdStore(storageKeyProvider, "player.server_id.value");
            }
            case 21: {
                ClassKey kClass = ClassRef.kotlinClassOf(IoDispatcher.class);
                Object service = scope.lookupService(new ServiceKey(kClass, ""));
                final IoDispatcher ioDispatcher = (IoDispatcher) service;
                kClass = ClassRef.kotlinClassOf(DefaultMessage.class);
                service = scope.lookupService(new ServiceKey(kClass, ""));
                final DefaultMessage defaultMessage = (DefaultMessage) service;
                // Case 21 pairs the IoDispatcher with the same DefaultMessage that cases 11 and 23
                // receive.
                return new PlayerRegistry(ioDispatcher, defaultMessage);
            }
            case 22: {
                ClassKey kClass = ClassRef.kotlinClassOf(PrivacyRule.class);
                // Cases 22 and 25 both build from a PrivacyRule plus a StorageKeyProvider, but
                // with different strings: "dev_consent_privacy_rules" with "PUBLIC" here,
                // "legacy_privacy_rules" with "PRIVATE" in case 25; case 22 also takes the
                // ConfigRef.
                Object service = scope.lookupService(new ServiceKey(kClass, "dev_consent_privacy_rules"));
                final PrivacyRule privacyRule = (PrivacyRule) service;
                kClass = ClassRef.kotlinClassOf(StorageKeyProvider.class);
                service = scope.lookupService(new ServiceKey(kClass, "PUBLIC"));
                final StorageKeyProvider storageKeyProvider = (StorageKeyProvider) service;
                kClass = ClassRef.kotlinClassOf(ConfigRef.class);
                service = scope.lookupService(new ServiceKey(kClass, ""));
                final ConfigRef configRef = (ConfigRef) service;
                return new ConsentManager(privacyRule, storageKeyProvider, configRef);
            }
            case 23: {
                ClassKey kClass = ClassRef.kotlinClassOf(IoDispatcher.class);
                Object service = scope.lookupService(new ServiceKey(kClass, ""));
                final IoDispatcher ioDispatcher = (IoDispatcher) service;
                kClass = ClassRef.kotlinClassOf(ConfigStore.class);
                service = scope.lookupService(new ServiceKey(kClass, ""));
                final ConfigStore configStore = (ConfigStore) service;
                kClass = ClassRef.kotlinClassOf(DefaultMessage.class);
                service = scope.lookupService(new ServiceKey(kClass, ""));
                final DefaultMessage defaultMessage = (DefaultMessage) service;
                kClass = ClassRef.kotlinClassOf(ClockProvider.class);
                service = scope.lookupService(new ServiceKey(kClass, ""));
                final ClockProvider clockProvider = (ClockProvider) service;
                // Case 23 passes its four dependencies to SessionManager2 in lookup order.
                return new SessionManager2(ioDispatcher, configStore, defaultMessage, clockProvider);
            }
            case 24: {
                ClassKey kClass = ClassRef.kotlinClassOf(ConfigRef.class);
                Object service = scope.lookupService(new ServiceKey(kClass, ""));
                final ConfigRef configRef = (ConfigRef) service;
                kClass = ClassRef.kotlinClassOf(LegacyRules.class);
                service = scope.lookupService(new ServiceKey(kClass, ""));
                final LegacyRules legacyRules = (LegacyRules) service;
                // Case 24 combines the unqualified ConfigRef and LegacyRules.
                final PurchaseRepository purchaseRepository = new PurchaseRepository(configRef, legacyRules);
                return purchaseRepository;
            }
            case 25: {
                ClassKey kClass = ClassRef.kotlinClassOf(PrivacyRule.class);
                Object service = scope.lookupService(new ServiceKey(kClass, "legacy_privacy_rules"));
                final PrivacyRule privacyRule = (PrivacyRule) service;
                kClass = ClassRef.kotlinClassOf(StorageKeyProvider.class);
                service = scope.lookupService(new ServiceKey(kClass, "PRIVATE"));
                final StorageKeyProvider storageKeyProvider = (StorageKeyProvider) service;
                return new PrivacyPolicy(privacyRule, storageKeyProvider);
            }
            case 26: {
                ClassKey kClass = ClassRef.kotlinClassOf(IoDispatcher.class);
                Object service = scope.lookupService(new ServiceKey(kClass, ""));
                final IoDispatcher ioDispatcher = (IoDispatcher) service;
                // Case 26 needs only the IoDispatcher.
                return new BillingClient2(ioDispatcher);
            }
            case 27: {
                ClassKey kClass = ClassRef.kotlinClassOf(ConfigStore.class);
                Object service = scope.lookupService(new ServiceKey(kClass, ""));
                final ConfigStore store2 = (ConfigStore) service;
                kClass = ClassRef.kotlinClassOf(AppContextHolder.class);
                // Case 27 fetches AppContextHolder with "default_dispatcher", unlike the
                // "io_dispatcher" string used in cases 1, 3, 4 and 6.
                service = scope.lookupService(new ServiceKey(kClass, "default_dispatcher"));
                final AppContextHolder appContextHolder = (AppContextHolder) service;
                final LazyFlagHolder lazyFlagHolder = new LazyFlagHolder(store2, appContextHolder);
                // The flow source is taken from the same ConfigStore the holder was built with, so
                // the checks below read that store's state.
                final AdFlowSource adFlowSource = store2.flowSource;
                AtomicRef atomicRef;
                Object value;
                Boolean previous;
                // Marks the holder as started; only the first caller initialises it and observes the flow.
                do {
                    atomicRef = lazyFlagHolder.state;
                    value = atomicRef.getValue();
                    previous = (Boolean) value;
                    // A null state throws NullPointerException here, and a non-Boolean state
                    // throws ClassCastException on the cast above; either one ends the branch
                    // before anything is launched.
                    previous.getClass();
                } while (!atomicRef.compareAndSetValue(value, Boolean.TRUE));
                // A previous value of true means the holder was already marked, so nothing below
                // runs and the holder is returned unchanged.
                if (!previous) {
                    // The cached value is filled in right away only while _enabledFlow reads
                    // false; when it reads true this block is skipped and only the flow collection
                    // below starts.
                    if (!(Boolean) adFlowSource._enabledFlow.getValue()) {
                        // _initialized is set before the value is computed, so it is already true
                        // while the providers run.
                        lazyFlagHolder._initialized.set(true);
                        long longValue = ((Number) lazyFlagHolder.valueProvider.invoke()).longValue();
                        // Zero from valueProvider falls back to fallbackProvider. Example:
                        // valueProvider gives 0 and fallbackProvider gives 500, so 500 is cached;
                        // if valueProvider gives 120, the fallback is never invoked and 120 is
                        // cached. A zero fallback is stored as 0.
                        if (longValue == 0L) {
                            longValue = ((Number) lazyFlagHolder.fallbackProvider.invoke()).longValue();
                        }
                        lazyFlagHolder.cachedValue.set(longValue);
                    }
                    final HttpRequestJob requestJob = new HttpRequestJob(lazyFlagHolder, null, 0);
                    // ShowFlow pairs the flow source with the HttpRequestJob, and launchIn runs it
                    // in the holder's own scope rather than in the caller's.
                    CoroutineUtils.launchIn(new ShowFlow(adFlowSource, requestJob), lazyFlagHolder.scope);
                }
                return lazyFlagHolder;
            }
            case 28: {
                ClassKey kClass = ClassRef.kotlinClassOf(CachePathBuilder.class);
                Object service = scope.lookupService(new ServiceKey(kClass, ""));
                final CachePathBuilder cachePathBuilder = (CachePathBuilder) service;
                kClass = ClassRef.kotlinClassOf(AdsConfigHolder.class);
                service = scope.lookupService(new ServiceKey(kClass, ""));
                final AdsConfigHolder adsConfigHolder = (AdsConfigHolder) service;
                // Case 28 needs an AdsConfigHolder, the type the default branch builds.
                final AdsRepository adsRepository = new AdsRepository(cachePathBuilder, adsConfigHolder);
                return adsRepository;
            }
            default: {
                // Every caseId outside 0 to 28 reaches this branch, so an out-of-range id builds
                // an AdsConfigHolder rather than throwing.
                ClassKey kClass = ClassRef.kotlinClassOf(AdsConfigProvider.class);
                Object service = scope.lookupService(new ServiceKey(kClass, ""));
                final AdsConfigProvider adsConfigProvider = (AdsConfigProvider) service;
                return new AdsConfigHolder(adsConfigProvider);
            }
        }
    }

    public ServiceFactory2(final ConfigProvider2 configProvider, final TaggedDelegate scope, final int caseId) {
        this.caseId = caseId;
        this.scope = scope;
    }
}
