/*
 * Builds one shared component scope while the class initializes and fills it with keyed bindings.
 * The static initializer creates the scope, passes it to defineDependencies and only afterwards
 * stores it in module, so that field is set only once registration has returned. Inside
 * defineDependencies each entry follows the same three steps. First it constructs a factory from
 * one of a few classes, told apart within each class by an integer that no other construction of
 * that class here repeats. It then wraps the factory in SingleBinding or FactoryBinding and
 * registers it under an InstanceKey made of a class token and a qualifier string. Many factories
 * also receive the scope being filled and a ConfigProvider2 created once per call.
 */
package unnamed;

/**
 * Declares no instance fields. The object and the scope it exposes live in static fields, set once
 * by the static initializer below, and the only method is static.
 */
public final class AdsRegistry {
    /**
     * Assigned before the scope is created, so it already holds its object while
     * defineDependencies runs. Being static final, it is never reassigned afterwards.
     */
    public static final AdsRegistry instance;
    /**
     * Stays null for the whole registration pass, because the initializer assigns it only after
     * defineDependencies returns. Factories that need the scope get it as a constructor argument
     * rather than reading this field.
     */
    public static final ComponentScope module;

    static {
        AdsRegistry adsRegistry = new AdsRegistry();
        instance = adsRegistry;
        // The scope is kept in a local and published only at the end, which keeps the half-filled
        // scope out of the static field while registration runs.
        ComponentScope componentScope = new ComponentScope(21);
        // If any factory constructor or register call throws here, class initialization fails,
        // module is never assigned, and AdsRegistry cannot be used.
        defineDependencies(componentScope);
        // From this assignment on, anyone reading module gets the scope with every key from the
        // pass already added.
        module = componentScope;
    }

    // Registers every keyed binding of the dependency graph in the given scope.
    public static final void defineDependencies(ComponentScope componentScope) {
        // This one object is handed to every factory built with a (provider, index) or (provider,
        // scope, index) constructor in this call, so those factories share it. Factories built
        // from the scope or an index alone get no reference to it.
        ConfigProvider2 configProvider = new ConfigProvider2(20);

        // Locals are typed by factory class, so each one is reused only for constructions of that
        // class. Reassigning a local later never changes a binding already registered, because
        // register received the reference and not the variable.
        IndexedSupplier indexedSupplier = new IndexedSupplier(17);
        // Every key pairs a class token from Ref.getKotlinClassOf with a qualifier string. This
        // IoDispatcher key and the AppContextHolder key qualified io_dispatcher below differ in
        // class, so one is not the other.
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(IoDispatcher.class), ""),
            SingleBinding.of(indexedSupplier)
        );

        // AppContextHolder is registered three times, under main_dispatcher, default_dispatcher
        // and io_dispatcher, with the same class token each time, so only the qualifier separates
        // these keys. Their suppliers use indexes 18, 24 and 28, and all three share the provider.
        indexedSupplier = new IndexedSupplier(configProvider, 18);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AppContextHolder.class), "main_dispatcher"),
            SingleBinding.of(indexedSupplier)
        );

        indexedSupplier = new IndexedSupplier(configProvider, 24);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AppContextHolder.class), "default_dispatcher"),
            SingleBinding.of(indexedSupplier)
        );

        // IndexedSupplier indexes across this method run from 17 to 29 with no repeats. This one,
        // 28, together with 18, 24 and 25, are the only IndexedSupplier constructions given the
        // provider.
        indexedSupplier = new IndexedSupplier(configProvider, 28);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AppContextHolder.class), "io_dispatcher"),
            SingleBinding.of(indexedSupplier)
        );

        // ProviderFactory2 1 is the only construction of that class handed the provider. All later
        // ones pass just an index, 0 and then 2 through 21, so no index of this class appears
        // twice.
        ProviderFactory2 providerFactory = new ProviderFactory2(configProvider, 1);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(NetworkClient.class), ""),
            SingleBinding.of(providerFactory)
        );

        // Eleven AdRequest keys follow, init_scope through omid_scope. Each is wrapped in
        // FactoryBinding and built by ScopeFactory, DependencyFactory, DependencyProvider or
        // SwitchingProvider, with both the provider and the scope.
        ScopeFactory scopeFactory = new ScopeFactory(configProvider, componentScope, 4);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AdRequest.class), "init_scope"),
            FactoryBinding.of(scopeFactory)
        );

        // Indexes do not follow registration order: ScopeFactory goes 4, 13, 22 and 29 in this
        // block and later restarts at 0 with the scope-only constructor.
        scopeFactory = new ScopeFactory(configProvider, componentScope, 13);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AdRequest.class), "load_scope"),
            FactoryBinding.of(scopeFactory)
        );

        scopeFactory = new ScopeFactory(configProvider, componentScope, 22);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AdRequest.class), "ad_refresh_scope"),
            FactoryBinding.of(scopeFactory)
        );

        // show_scope comes from DependencyFactory 2 rather than ScopeFactory. The provider-taking
        // DependencyFactory indexes are 2, 11 and 23, and the scope-only constructions further
        // down avoid all three.
        DependencyFactory dependencyFactory = new DependencyFactory(configProvider, componentScope, 2);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AdRequest.class), "show_scope"),
            FactoryBinding.of(dependencyFactory)
        );

        dependencyFactory = new DependencyFactory(configProvider, componentScope, 11);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AdRequest.class), "transaction_scope"),
            FactoryBinding.of(dependencyFactory)
        );

        // DependencyProvider 19 takes the provider here, as do 11 and 22 for the privacy keys
        // below. Its scope-only constructions never use these three values.
        DependencyProvider dependencyProvider = new DependencyProvider(configProvider, componentScope, 19);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AdRequest.class), "ilrd_scope"),
            FactoryBinding.of(dependencyProvider)
        );

        // lifecycle_scope takes ScopeFactory 29, the highest index of that class. Like the other
        // provider-taking ScopeFactory entries, it is wrapped in FactoryBinding.
        scopeFactory = new ScopeFactory(configProvider, componentScope, 29);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AdRequest.class), "lifecycle_scope"),
            FactoryBinding.of(scopeFactory)
        );

        // get_token_scope uses DependencyFactory 23, the last of that class's three
        // provider-taking indexes.
        dependencyFactory = new DependencyFactory(configProvider, componentScope, 23);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AdRequest.class), "get_token_scope"),
            FactoryBinding.of(dependencyFactory)
        );

        // SwitchingProvider is built with the provider for offerwall_scope, coherence_scope and
        // omid_scope, at 5, 17 and 27. Everywhere else it receives only the scope and an index.
        SwitchingProvider switchingProvider = new SwitchingProvider(configProvider, componentScope, 5);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AdRequest.class), "offerwall_scope"),
            FactoryBinding.of(switchingProvider)
        );

        switchingProvider = new SwitchingProvider(configProvider, componentScope, 17);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AdRequest.class), "coherence_scope"),
            FactoryBinding.of(switchingProvider)
        );

        switchingProvider = new SwitchingProvider(configProvider, componentScope, 27);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AdRequest.class), "omid_scope"),
            FactoryBinding.of(switchingProvider)
        );

        // public_job pairs the IoScope class with a qualifier and is the last FactoryBinding of
        // the provider-using stretch. The .pb-qualified entries after it all go through
        // SingleBinding.
        ServiceFactory serviceFactory = new ServiceFactory(configProvider, componentScope, 8);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(IoScope.class), "public_job"),
            FactoryBinding.of(serviceFactory)
        );

        // ServiceFactory 19 is built from the scope alone, although its neighbours pass the
        // provider too. Its key pairs PrivacyManager with gateway_cache.pb, a qualifier that no
        // PrivacyStore key shares here.
        serviceFactory = new ServiceFactory(componentScope, 19);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(PrivacyManager.class), "gateway_cache.pb"),
            SingleBinding.of(serviceFactory)
        );

        // From here most .pb qualifiers appear twice, once on PrivacyStore and once on
        // PrivacyManager. The two halves are often built by different classes: privacy.pb takes
        // ServiceFactory 29 for the store and DependencyProvider 11 for the manager.
        serviceFactory = new ServiceFactory(configProvider, componentScope, 29);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(PrivacyStore.class), "privacy.pb"),
            SingleBinding.of(serviceFactory)
        );

        dependencyProvider = new DependencyProvider(configProvider, componentScope, 11);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(PrivacyManager.class), "privacy.pb"),
            SingleBinding.of(dependencyProvider)
        );

        // privacy_fsm.pb splits the same way, with DependencyProvider 22 for the store and
        // KeyedFactory 4 for the manager.
        dependencyProvider = new DependencyProvider(configProvider, componentScope, 22);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(PrivacyStore.class), "privacy_fsm.pb"),
            SingleBinding.of(dependencyProvider)
        );

        KeyedFactory keyedFactory = new KeyedFactory(configProvider, componentScope, 4);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(PrivacyManager.class), "privacy_fsm.pb"),
            SingleBinding.of(keyedFactory)
        );

        // native_configuration.pb keeps both halves in one class: KeyedFactory 15 for the store
        // and 26 for the manager, both given the provider.
        keyedFactory = new KeyedFactory(configProvider, componentScope, 15);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(PrivacyStore.class), "native_configuration.pb"),
            SingleBinding.of(keyedFactory)
        );

        keyedFactory = new KeyedFactory(configProvider, componentScope, 26);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(PrivacyManager.class), "native_configuration.pb"),
            SingleBinding.of(keyedFactory)
        );

        // ServiceFactory2 1, 2, 4 and 5 serve glinfo.pb and iap_transaction.pb as store and
        // manager pairs, with index 3 for ClockSource placed between them.
        ServiceFactory2 serviceFactory2 = new ServiceFactory2(configProvider, componentScope, 1);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(PrivacyStore.class), "glinfo.pb"),
            SingleBinding.of(serviceFactory2)
        );

        serviceFactory2 = new ServiceFactory2(configProvider, componentScope, 2);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(PrivacyManager.class), "glinfo.pb"),
            SingleBinding.of(serviceFactory2)
        );

        // Index 3 drops the provider while 2 and 4 keep it. The constructor form is therefore
        // chosen per entry and cannot be read off the index.
        serviceFactory2 = new ServiceFactory2(componentScope, 3);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(ClockSource.class), ""),
            SingleBinding.of(serviceFactory2)
        );

        serviceFactory2 = new ServiceFactory2(configProvider, componentScope, 4);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(PrivacyStore.class), "iap_transaction.pb"),
            SingleBinding.of(serviceFactory2)
        );

        serviceFactory2 = new ServiceFactory2(configProvider, componentScope, 5);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(PrivacyManager.class), "iap_transaction.pb"),
            SingleBinding.of(serviceFactory2)
        );

        // webview_config.pb is bound only on PrivacyStore; no PrivacyManager key in the method
        // carries this qualifier.
        serviceFactory2 = new ServiceFactory2(configProvider, componentScope, 6);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(PrivacyStore.class), "webview_config.pb"),
            SingleBinding.of(serviceFactory2)
        );

        // StorageKeyProvider gets three qualified keys, PUBLIC, PRIVATE and MEMORY, from
        // ServiceFactory2 7, 8 and 10 with the provider. Index 9 of the same class is taken much
        // later by the BlobStorage FactoryBinding.
        serviceFactory2 = new ServiceFactory2(configProvider, componentScope, 7);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(StorageKeyProvider.class), "PUBLIC"),
            SingleBinding.of(serviceFactory2)
        );

        serviceFactory2 = new ServiceFactory2(configProvider, componentScope, 8);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(StorageKeyProvider.class), "PRIVATE"),
            SingleBinding.of(serviceFactory2)
        );

        serviceFactory2 = new ServiceFactory2(configProvider, componentScope, 10);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(StorageKeyProvider.class), "MEMORY"),
            SingleBinding.of(serviceFactory2)
        );

        // IndexedSupplier 25 is the last one given the provider. The entries 26, 27 and 29 below
        // pass only the index, as 17 did at the top.
        indexedSupplier = new IndexedSupplier(configProvider, 25);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(MessageFactory.class), ""),
            SingleBinding.of(indexedSupplier)
        );

        indexedSupplier = new IndexedSupplier(26);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(RequestBuilder.class), ""),
            SingleBinding.of(indexedSupplier)
        );

        indexedSupplier = new IndexedSupplier(27);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(CronetProviderName.class), ""),
            SingleBinding.of(indexedSupplier)
        );

        // The scope-only ServiceFactory2 run starts here and climbs from 11 to 29, leaving out 15
        // and 24. Those two are registered near the end alongside 9, and index 0 serves the final
        // binding of the method.
        serviceFactory2 = new ServiceFactory2(componentScope, 11);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(CronetEngineFetcher.class), ""),
            SingleBinding.of(serviceFactory2)
        );

        serviceFactory2 = new ServiceFactory2(componentScope, 12);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(InitResult.class), ""),
            SingleBinding.of(serviceFactory2)
        );

        // MediationTraitsValue is the only FactoryBinding in this ServiceFactory2 run; all the
        // neighbouring entries use SingleBinding.
        serviceFactory2 = new ServiceFactory2(componentScope, 13);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(MediationTraitsValue.class), ""),
            FactoryBinding.of(serviceFactory2)
        );

        serviceFactory2 = new ServiceFactory2(componentScope, 14);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(InterceptorChain.class), ""),
            SingleBinding.of(serviceFactory2)
        );

        // IndexedSupplier 29 is index-only and placed inside the ServiceFactory2 run. It is the
        // highest IndexedSupplier index in the method.
        indexedSupplier = new IndexedSupplier(29);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(UserProfile.class), ""),
            SingleBinding.of(indexedSupplier)
        );

        serviceFactory2 = new ServiceFactory2(componentScope, 16);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AdSession2.class), ""),
            SingleBinding.of(serviceFactory2)
        );

        serviceFactory2 = new ServiceFactory2(componentScope, 17);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(CacheHolder.class), ""),
            SingleBinding.of(serviceFactory2)
        );

        serviceFactory2 = new ServiceFactory2(componentScope, 18);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(UserSessionStore.class), ""),
            SingleBinding.of(serviceFactory2)
        );

        // IndexFactory is constructed exactly once in this method, with the scope and index 0, for
        // PolicyHolder.
        IndexFactory indexFactory = new IndexFactory(componentScope, 0);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(PolicyHolder.class), ""),
            SingleBinding.of(indexFactory)
        );

        serviceFactory2 = new ServiceFactory2(componentScope, 19);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(UserSync.class), ""),
            SingleBinding.of(serviceFactory2)
        );

        serviceFactory2 = new ServiceFactory2(componentScope, 20);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(ServerIdStore.class), ""),
            SingleBinding.of(serviceFactory2)
        );

        serviceFactory2 = new ServiceFactory2(componentScope, 21);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(PlayerRegistry.class), ""),
            SingleBinding.of(serviceFactory2)
        );

        // ProviderFactory2 0 and every later ProviderFactory2 here take only an index, with
        // neither scope nor provider. Nothing this method creates reaches them through a
        // constructor argument.
        providerFactory = new ProviderFactory2(0);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(ReportingEngine.class), ""),
            SingleBinding.of(providerFactory)
        );

        serviceFactory2 = new ServiceFactory2(componentScope, 22);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(ConsentManager.class), ""),
            SingleBinding.of(serviceFactory2)
        );

        serviceFactory2 = new ServiceFactory2(componentScope, 23);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(SessionManager2.class), ""),
            SingleBinding.of(serviceFactory2)
        );

        serviceFactory2 = new ServiceFactory2(componentScope, 25);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(PrivacyPolicy.class), ""),
            SingleBinding.of(serviceFactory2)
        );

        providerFactory = new ProviderFactory2(2);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(ConfigStore.class), ""),
            SingleBinding.of(providerFactory)
        );

        serviceFactory2 = new ServiceFactory2(componentScope, 26);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(BillingClient2.class), ""),
            SingleBinding.of(serviceFactory2)
        );

        serviceFactory2 = new ServiceFactory2(componentScope, 27);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(LazyFlagHolder.class), ""),
            SingleBinding.of(serviceFactory2)
        );

        // RemoteFetcher has two qualified keys: local here from ServiceFactory2 28, and remote
        // further down from ScopeFactory 5. Both use SingleBinding.
        serviceFactory2 = new ServiceFactory2(componentScope, 28);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(RemoteFetcher.class), "local"),
            SingleBinding.of(serviceFactory2)
        );

        providerFactory = new ProviderFactory2(3);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(CachePathBuilder.class), ""),
            SingleBinding.of(providerFactory)
        );

        serviceFactory2 = new ServiceFactory2(componentScope, 29);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AdsConfigHolder.class), ""),
            SingleBinding.of(serviceFactory2)
        );

        providerFactory = new ProviderFactory2(4);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AdsConfigProvider.class), ""),
            SingleBinding.of(providerFactory)
        );

        // ScopeFactory restarts at 0 with the scope-only constructor. Across both forms its
        // indexes cover 0 to 29 with none repeated, and the four provider-taking ones are 4, 13,
        // 22 and 29.
        scopeFactory = new ScopeFactory(componentScope, 0);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(PlacementProvider.class), ""),
            SingleBinding.of(scopeFactory)
        );

        scopeFactory = new ScopeFactory(componentScope, 1);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(TokenManager.class), ""),
            SingleBinding.of(scopeFactory)
        );

        scopeFactory = new ScopeFactory(componentScope, 5);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(RemoteFetcher.class), "remote"),
            SingleBinding.of(scopeFactory)
        );

        scopeFactory = new ScopeFactory(componentScope, 6);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(JsonSerializer.class), ""),
            SingleBinding.of(scopeFactory)
        );

        // ReflectiveInvoker is qualified glinfo, a different string from the glinfo.pb used by the
        // privacy keys, and it is on a different class as well.
        scopeFactory = new ScopeFactory(componentScope, 7);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(ReflectiveInvoker.class), "glinfo"),
            SingleBinding.of(scopeFactory)
        );

        scopeFactory = new ScopeFactory(componentScope, 8);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(ProfileMessage.class), ""),
            SingleBinding.of(scopeFactory)
        );

        scopeFactory = new ScopeFactory(componentScope, 9);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(TransactionFactory.class), ""),
            SingleBinding.of(scopeFactory)
        );

        // ProviderFactory2 5, 6 and 7 are interleaved between ScopeFactory 9 and 10. Each class's
        // indexes keep rising through the run regardless of the other class's entries.
        providerFactory = new ProviderFactory2(5);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(JobManager.class), ""),
            SingleBinding.of(providerFactory)
        );

        providerFactory = new ProviderFactory2(6);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(LegacyRules.class), ""),
            SingleBinding.of(providerFactory)
        );

        providerFactory = new ProviderFactory2(7);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(KeyObserver.class), ""),
            SingleBinding.of(providerFactory)
        );

        // Unlike the eleven AdRequest scopes near the top, optimistic_scope and device_info_scope
        // use SingleBinding and a ScopeFactory built from the scope alone, at 10 and 12.
        scopeFactory = new ScopeFactory(componentScope, 10);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AdRequest.class), "optimistic_scope"),
            SingleBinding.of(scopeFactory)
        );

        scopeFactory = new ScopeFactory(componentScope, 12);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AdRequest.class), "device_info_scope"),
            SingleBinding.of(scopeFactory)
        );

        scopeFactory = new ScopeFactory(componentScope, 14);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(InitCallbackHolder.class), ""),
            SingleBinding.of(scopeFactory)
        );

        scopeFactory = new ScopeFactory(componentScope, 15);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(MutexRef.class), ""),
            SingleBinding.of(scopeFactory)
        );

        // BillingClientWrapper, BannerStore and BillingFlow take ScopeFactory 16, 17 and 18 in
        // order, each as a SingleBinding.
        scopeFactory = new ScopeFactory(componentScope, 16);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(BillingClientWrapper.class), ""),
            SingleBinding.of(scopeFactory)
        );

        scopeFactory = new ScopeFactory(componentScope, 17);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(BannerStore.class), ""),
            SingleBinding.of(scopeFactory)
        );

        scopeFactory = new ScopeFactory(componentScope, 18);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(BillingFlow.class), ""),
            SingleBinding.of(scopeFactory)
        );

        providerFactory = new ProviderFactory2(8);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(Mediator.class), ""),
            SingleBinding.of(providerFactory)
        );

        scopeFactory = new ScopeFactory(componentScope, 19);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(CacheRepository.class), ""),
            SingleBinding.of(scopeFactory)
        );

        providerFactory = new ProviderFactory2(9);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(CacheConfig.class), ""),
            SingleBinding.of(providerFactory)
        );

        providerFactory = new ProviderFactory2(10);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(SessionTracker.class), ""),
            SingleBinding.of(providerFactory)
        );

        // ScopeFactory 20 and 22 are missing from this sequence. Index 22 went to ad_refresh_scope
        // with the provider, and 20 goes to the ad_req RequestMessage key further down.
        scopeFactory = new ScopeFactory(componentScope, 21);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(Executor2.class), ""),
            SingleBinding.of(scopeFactory)
        );

        scopeFactory = new ScopeFactory(componentScope, 23);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(JobGateway.class), ""),
            SingleBinding.of(scopeFactory)
        );

        scopeFactory = new ScopeFactory(componentScope, 24);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(ClientInfoProvider.class), ""),
            SingleBinding.of(scopeFactory)
        );

        scopeFactory = new ScopeFactory(componentScope, 25);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(Consent.class), ""),
            SingleBinding.of(scopeFactory)
        );

        scopeFactory = new ScopeFactory(componentScope, 26);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AdLoader2.class), ""),
            SingleBinding.of(scopeFactory)
        );

        providerFactory = new ProviderFactory2(11);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(ConfigSource.class), ""),
            SingleBinding.of(providerFactory)
        );

        scopeFactory = new ScopeFactory(componentScope, 27);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(MediationInfoConverter.class), ""),
            SingleBinding.of(scopeFactory)
        );

        scopeFactory = new ScopeFactory(componentScope, 28);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(Hasher.class), ""),
            SingleBinding.of(scopeFactory)
        );

        // DependencyFactory restarts at 0 with the scope-only constructor. Across the method no
        // DependencyFactory index is used twice, and the ones given the provider stay out of this
        // run.
        dependencyFactory = new DependencyFactory(componentScope, 0);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(Policy.class), ""),
            SingleBinding.of(dependencyFactory)
        );

        dependencyFactory = new DependencyFactory(componentScope, 1);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(ConfigRef.class), ""),
            SingleBinding.of(dependencyFactory)
        );

        providerFactory = new ProviderFactory2(12);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(PlayerOptions.class), ""),
            SingleBinding.of(providerFactory)
        );

        providerFactory = new ProviderFactory2(13);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(QueueEntry.class), ""),
            SingleBinding.of(providerFactory)
        );

        providerFactory = new ProviderFactory2(14);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(Navigator.class), ""),
            SingleBinding.of(providerFactory)
        );

        dependencyFactory = new DependencyFactory(componentScope, 3);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(DataHolder.class), ""),
            SingleBinding.of(dependencyFactory)
        );

        providerFactory = new ProviderFactory2(15);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(ConfigInfo.class), ""),
            SingleBinding.of(providerFactory)
        );

        dependencyFactory = new DependencyFactory(componentScope, 4);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(HttpNotifier.class), ""),
            SingleBinding.of(dependencyFactory)
        );

        dependencyFactory = new DependencyFactory(componentScope, 5);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(NetworkFactory.class), ""),
            SingleBinding.of(dependencyFactory)
        );

        // IntentFactory, FetchKeeper, NotificationMaker and ValueFactory, built by
        // DependencyFactory 7 to 10, form a run of FactoryBinding entries between SingleBinding
        // neighbours.
        dependencyFactory = new DependencyFactory(componentScope, 7);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(IntentFactory.class), ""),
            FactoryBinding.of(dependencyFactory)
        );

        dependencyFactory = new DependencyFactory(componentScope, 8);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(FetchKeeper.class), ""),
            FactoryBinding.of(dependencyFactory)
        );

        dependencyFactory = new DependencyFactory(componentScope, 9);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(NotificationMaker.class), ""),
            FactoryBinding.of(dependencyFactory)
        );

        dependencyFactory = new DependencyFactory(componentScope, 10);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(ValueFactory.class), ""),
            FactoryBinding.of(dependencyFactory)
        );

        // ScopeFactory 3 is registered before 2, which appears further down for FileCacheChecker.
        // An index belongs to its construction, not to where that construction sits in the method.
        scopeFactory = new ScopeFactory(componentScope, 3);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(Rules.class), ""),
            SingleBinding.of(scopeFactory)
        );

        // DependencyFactory 19 for AssetLoader jumps ahead of 6 and of 13 to 18, which are
        // registered later.
        dependencyFactory = new DependencyFactory(componentScope, 19);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AssetLoader.class), ""),
            SingleBinding.of(dependencyFactory)
        );

        // SwitchingProvider 0, 11 and 22 are the first of its scope-only constructions to be
        // registered. Index 22 backs AdRegistry through FactoryBinding, while 0 and 11 use
        // SingleBinding.
        switchingProvider = new SwitchingProvider(componentScope, 0);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(DiagnosticsSink.class), ""),
            SingleBinding.of(switchingProvider)
        );

        switchingProvider = new SwitchingProvider(componentScope, 11);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(Scheduler.class), ""),
            SingleBinding.of(switchingProvider)
        );

        switchingProvider = new SwitchingProvider(componentScope, 22);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AdRegistry.class), ""),
            FactoryBinding.of(switchingProvider)
        );

        // ServiceFactory 1, 11 and 21 are registered together here. Its remaining scope-only
        // indexes come in a block near the end of the method.
        serviceFactory = new ServiceFactory(componentScope, 1);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(Locale2.class), ""),
            SingleBinding.of(serviceFactory)
        );

        serviceFactory = new ServiceFactory(componentScope, 11);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(SequenceReader.class), ""),
            SingleBinding.of(serviceFactory)
        );

        serviceFactory = new ServiceFactory(componentScope, 21);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(ChannelReader.class), ""),
            SingleBinding.of(serviceFactory)
        );

        // ObjectFactory is built twice: index 0 here for DeviceInfo with FactoryBinding, and index
        // 1 later for EventLogger2 with SingleBinding. The wrapper is therefore picked per key,
        // not per factory class.
        ObjectFactory objectFactory = new ObjectFactory(componentScope, 0);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(DeviceInfo.class), ""),
            FactoryBinding.of(objectFactory)
        );

        dependencyProvider = new DependencyProvider(componentScope, 10);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(MediationPriorityResolver.class), ""),
            SingleBinding.of(dependencyProvider)
        );

        // KeyedFactory 0 and 11 back CacheGate and ChannelHolder through FactoryBinding, while 21
        // and 29 just below use SingleBinding.
        keyedFactory = new KeyedFactory(componentScope, 0);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(CacheGate.class), ""),
            FactoryBinding.of(keyedFactory)
        );

        keyedFactory = new KeyedFactory(componentScope, 11);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(ChannelHolder.class), ""),
            FactoryBinding.of(keyedFactory)
        );

        keyedFactory = new KeyedFactory(componentScope, 21);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(VersionInfo.class), ""),
            SingleBinding.of(keyedFactory)
        );

        keyedFactory = new KeyedFactory(componentScope, 29);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(HistoryStore.class), ""),
            SingleBinding.of(keyedFactory)
        );

        // ServiceFactory2 9, 15 and 24 fill the indexes skipped by the earlier run. Of the three,
        // only 9 is a FactoryBinding.
        serviceFactory2 = new ServiceFactory2(componentScope, 9);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(BlobStorage.class), ""),
            FactoryBinding.of(serviceFactory2)
        );

        serviceFactory2 = new ServiceFactory2(componentScope, 15);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(InitRequestBuilder.class), ""),
            SingleBinding.of(serviceFactory2)
        );

        serviceFactory2 = new ServiceFactory2(componentScope, 24);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(PurchaseRepository.class), ""),
            SingleBinding.of(serviceFactory2)
        );

        scopeFactory = new ScopeFactory(componentScope, 2);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(FileCacheChecker.class), ""),
            SingleBinding.of(scopeFactory)
        );

        scopeFactory = new ScopeFactory(componentScope, 11);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(FileStore.class), ""),
            SingleBinding.of(scopeFactory)
        );

        // RequestMessage has four qualified keys: ad_req here from ScopeFactory 20, and init_req,
        // op_event_req and other_req from SwitchingProvider 1, 3 and 4 further down.
        scopeFactory = new ScopeFactory(componentScope, 20);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(RequestMessage.class), "ad_req"),
            SingleBinding.of(scopeFactory)
        );

        // DependencyFactory 6 and then 13 through 29 follow, all SingleBinding and built from the
        // scope alone. Indexes 19 and 23 are passed over, having been used above.
        dependencyFactory = new DependencyFactory(componentScope, 6);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(EventInfo.class), ""),
            SingleBinding.of(dependencyFactory)
        );

        dependencyFactory = new DependencyFactory(componentScope, 13);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(ProtoEventReporter.class), ""),
            SingleBinding.of(dependencyFactory)
        );

        dependencyFactory = new DependencyFactory(componentScope, 14);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(TokenProvider.class), ""),
            SingleBinding.of(dependencyFactory)
        );

        dependencyFactory = new DependencyFactory(componentScope, 15);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(ValuePair.class), ""),
            SingleBinding.of(dependencyFactory)
        );

        dependencyFactory = new DependencyFactory(componentScope, 16);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(BidProvider.class), ""),
            SingleBinding.of(dependencyFactory)
        );

        dependencyFactory = new DependencyFactory(componentScope, 17);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AdConfig.class), ""),
            SingleBinding.of(dependencyFactory)
        );

        dependencyFactory = new DependencyFactory(componentScope, 18);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(TimeInfo.class), ""),
            SingleBinding.of(dependencyFactory)
        );

        dependencyFactory = new DependencyFactory(componentScope, 20);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(XmlInfo.class), ""),
            SingleBinding.of(dependencyFactory)
        );

        dependencyFactory = new DependencyFactory(componentScope, 21);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(GroupInfo.class), ""),
            SingleBinding.of(dependencyFactory)
        );

        dependencyFactory = new DependencyFactory(componentScope, 22);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(SingleValueWrapper.class), ""),
            SingleBinding.of(dependencyFactory)
        );

        dependencyFactory = new DependencyFactory(componentScope, 24);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(JsonJob.class), ""),
            SingleBinding.of(dependencyFactory)
        );

        dependencyFactory = new DependencyFactory(componentScope, 25);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(LinkJob.class), ""),
            SingleBinding.of(dependencyFactory)
        );

        dependencyFactory = new DependencyFactory(componentScope, 26);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(Repository.class), ""),
            SingleBinding.of(dependencyFactory)
        );

        dependencyFactory = new DependencyFactory(componentScope, 27);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(ConsentInfoBuilder.class), ""),
            SingleBinding.of(dependencyFactory)
        );

        dependencyFactory = new DependencyFactory(componentScope, 28);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(Storage.class), ""),
            SingleBinding.of(dependencyFactory)
        );

        dependencyFactory = new DependencyFactory(componentScope, 29);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AdStepAction.class), ""),
            SingleBinding.of(dependencyFactory)
        );

        // SwitchingProvider picks up at 1 and runs to 29 here. It passes over 0, 11 and 22, used
        // earlier, and 5, 17 and 27, taken with the provider.
        switchingProvider = new SwitchingProvider(componentScope, 1);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(RequestMessage.class), "init_req"),
            SingleBinding.of(switchingProvider)
        );

        switchingProvider = new SwitchingProvider(componentScope, 2);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(PendingValue.class), ""),
            SingleBinding.of(switchingProvider)
        );

        switchingProvider = new SwitchingProvider(componentScope, 3);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(RequestMessage.class), "op_event_req"),
            SingleBinding.of(switchingProvider)
        );

        switchingProvider = new SwitchingProvider(componentScope, 4);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(RequestMessage.class), "other_req"),
            SingleBinding.of(switchingProvider)
        );

        switchingProvider = new SwitchingProvider(componentScope, 6);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(WireHolder.class), ""),
            SingleBinding.of(switchingProvider)
        );

        switchingProvider = new SwitchingProvider(componentScope, 7);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(MessageFilter.class), ""),
            SingleBinding.of(switchingProvider)
        );

        switchingProvider = new SwitchingProvider(componentScope, 8);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(Dispatch2.class), ""),
            SingleBinding.of(switchingProvider)
        );

        switchingProvider = new SwitchingProvider(componentScope, 9);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(FeatureModule.class), ""),
            SingleBinding.of(switchingProvider)
        );

        switchingProvider = new SwitchingProvider(componentScope, 10);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(WorkSession.class), ""),
            SingleBinding.of(switchingProvider)
        );

        switchingProvider = new SwitchingProvider(componentScope, 12);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(JsonFormatter.class), ""),
            SingleBinding.of(switchingProvider)
        );

        switchingProvider = new SwitchingProvider(componentScope, 13);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AdSettings.class), ""),
            SingleBinding.of(switchingProvider)
        );

        switchingProvider = new SwitchingProvider(componentScope, 14);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(SyncController.class), ""),
            SingleBinding.of(switchingProvider)
        );

        switchingProvider = new SwitchingProvider(componentScope, 15);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(BillingHelper.class), ""),
            SingleBinding.of(switchingProvider)
        );

        // DefaultScope is the only FactoryBinding in this SwitchingProvider run; every other entry
        // from init_req to Router uses SingleBinding.
        switchingProvider = new SwitchingProvider(componentScope, 16);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(DefaultScope.class), ""),
            FactoryBinding.of(switchingProvider)
        );

        switchingProvider = new SwitchingProvider(componentScope, 18);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(ValueReader.class), ""),
            SingleBinding.of(switchingProvider)
        );

        switchingProvider = new SwitchingProvider(componentScope, 19);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(RouteOptions.class), ""),
            SingleBinding.of(switchingProvider)
        );

        switchingProvider = new SwitchingProvider(componentScope, 20);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(DeviceSource.class), ""),
            SingleBinding.of(switchingProvider)
        );

        switchingProvider = new SwitchingProvider(componentScope, 21);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(EventFilter.class), ""),
            SingleBinding.of(switchingProvider)
        );

        switchingProvider = new SwitchingProvider(componentScope, 23);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(TimeSeries.class), ""),
            SingleBinding.of(switchingProvider)
        );

        switchingProvider = new SwitchingProvider(componentScope, 24);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(KeyJob.class), ""),
            SingleBinding.of(switchingProvider)
        );

        switchingProvider = new SwitchingProvider(componentScope, 25);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(PurchaseInfoBuilder.class), ""),
            SingleBinding.of(switchingProvider)
        );

        providerFactory = new ProviderFactory2(16);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(LinkInfo.class), ""),
            SingleBinding.of(providerFactory)
        );

        switchingProvider = new SwitchingProvider(componentScope, 26);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(YieldInfo.class), ""),
            SingleBinding.of(switchingProvider)
        );

        providerFactory = new ProviderFactory2(17);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(IntentFilter.class), ""),
            SingleBinding.of(providerFactory)
        );

        switchingProvider = new SwitchingProvider(componentScope, 28);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(Clock2.class), ""),
            SingleBinding.of(switchingProvider)
        );

        switchingProvider = new SwitchingProvider(componentScope, 29);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(Router.class), ""),
            SingleBinding.of(switchingProvider)
        );

        // The scope-only ServiceFactory block near the end runs from 0 to 28. It passes over 1,
        // 11, 19 and 21, registered earlier, and 8, built with the provider. ProviderFactory2 18
        // to 21 are interleaved in it.
        serviceFactory = new ServiceFactory(componentScope, 0);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(OperativeLoadErrorReporter.class), ""),
            SingleBinding.of(serviceFactory)
        );

        serviceFactory = new ServiceFactory(componentScope, 2);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(TrackerFeed.class), ""),
            SingleBinding.of(serviceFactory)
        );

        providerFactory = new ProviderFactory2(18);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(XmlJob.class), ""),
            SingleBinding.of(providerFactory)
        );

        serviceFactory = new ServiceFactory(componentScope, 3);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(ScopedStateHolder.class), ""),
            SingleBinding.of(serviceFactory)
        );

        serviceFactory = new ServiceFactory(componentScope, 4);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(DeferredValue.class), ""),
            SingleBinding.of(serviceFactory)
        );

        serviceFactory = new ServiceFactory(componentScope, 5);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AdRevenueConfig.class), ""),
            SingleBinding.of(serviceFactory)
        );

        serviceFactory = new ServiceFactory(componentScope, 6);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(ModuleSource.class), ""),
            SingleBinding.of(serviceFactory)
        );

        serviceFactory = new ServiceFactory(componentScope, 7);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(MetricTracker.class), ""),
            SingleBinding.of(serviceFactory)
        );

        serviceFactory = new ServiceFactory(componentScope, 9);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(LogManager3.class), ""),
            SingleBinding.of(serviceFactory)
        );

        // MemoryManager, from ServiceFactory 10, is the first FactoryBinding of this block. The
        // rest of the block uses SingleBinding apart from the three RetryingRequestSender keys.
        serviceFactory = new ServiceFactory(componentScope, 10);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(MemoryManager.class), ""),
            FactoryBinding.of(serviceFactory)
        );

        serviceFactory = new ServiceFactory(componentScope, 12);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(RevenueEventSubscriber.class), ""),
            SingleBinding.of(serviceFactory)
        );

        providerFactory = new ProviderFactory2(19);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(LookupSource.class), ""),
            SingleBinding.of(providerFactory)
        );

        // RetryingRequestSender carries three qualified keys, universal, diagnostics and
        // operative. They come from consecutive ServiceFactory indexes 13, 14 and 15, all through
        // FactoryBinding.
        serviceFactory = new ServiceFactory(componentScope, 13);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(RetryingRequestSender.class), "universal"),
            FactoryBinding.of(serviceFactory)
        );

        serviceFactory = new ServiceFactory(componentScope, 14);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(RetryingRequestSender.class), "diagnostics"),
            FactoryBinding.of(serviceFactory)
        );

        serviceFactory = new ServiceFactory(componentScope, 15);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(RetryingRequestSender.class), "operative"),
            FactoryBinding.of(serviceFactory)
        );

        serviceFactory = new ServiceFactory(componentScope, 16);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(EventMapper.class), ""),
            SingleBinding.of(serviceFactory)
        );

        serviceFactory = new ServiceFactory(componentScope, 17);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(SuspendingFunction.class), ""),
            SingleBinding.of(serviceFactory)
        );

        serviceFactory = new ServiceFactory(componentScope, 18);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(InfoMapper.class), ""),
            SingleBinding.of(serviceFactory)
        );

        serviceFactory = new ServiceFactory(componentScope, 20);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(MediaResolver.class), ""),
            SingleBinding.of(serviceFactory)
        );

        serviceFactory = new ServiceFactory(componentScope, 22);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(ConfigHolder2.class), ""),
            SingleBinding.of(serviceFactory)
        );

        serviceFactory = new ServiceFactory(componentScope, 23);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(XmlKeeper.class), ""),
            SingleBinding.of(serviceFactory)
        );

        serviceFactory = new ServiceFactory(componentScope, 24);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(MapResolver2.class), ""),
            SingleBinding.of(serviceFactory)
        );

        serviceFactory = new ServiceFactory(componentScope, 25);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(BridgeGate.class), ""),
            SingleBinding.of(serviceFactory)
        );

        // PrivacyRule gets two qualified keys, dev_consent_privacy_rules and legacy_privacy_rules,
        // from ProviderFactory2 20 and 21, the highest indexes that class reaches here.
        providerFactory = new ProviderFactory2(20);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(PrivacyRule.class), "dev_consent_privacy_rules"),
            SingleBinding.of(providerFactory)
        );

        providerFactory = new ProviderFactory2(21);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(PrivacyRule.class), "legacy_privacy_rules"),
            SingleBinding.of(providerFactory)
        );

        serviceFactory = new ServiceFactory(componentScope, 26);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(Cache.class), ""),
            SingleBinding.of(serviceFactory)
        );

        serviceFactory = new ServiceFactory(componentScope, 27);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(WorkManagerFallbackDetector.class), ""),
            SingleBinding.of(serviceFactory)
        );

        serviceFactory = new ServiceFactory(componentScope, 28);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(RefFactory.class), ""),
            SingleBinding.of(serviceFactory)
        );

        // DependencyProvider's scope-only run goes from 0 to 28. It passes over 10, used for
        // MediationPriorityResolver, and 11, 19 and 22, the provider-taking constructions.
        dependencyProvider = new DependencyProvider(componentScope, 0);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AdRequestFactory.class), ""),
            SingleBinding.of(dependencyProvider)
        );

        // Dispatcher is qualified sdk, the only qualified key among the DependencyProvider entries
        // of this run.
        dependencyProvider = new DependencyProvider(componentScope, 1);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(Dispatcher.class), "sdk"),
            SingleBinding.of(dependencyProvider)
        );

        // The ConfigProvider2 key is served by DependencyProvider 2. Nothing in this method hands
        // the configProvider local from the top to this binding, so the two are set up
        // independently here.
        dependencyProvider = new DependencyProvider(componentScope, 2);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(ConfigProvider2.class), ""),
            SingleBinding.of(dependencyProvider)
        );

        dependencyProvider = new DependencyProvider(componentScope, 3);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AnalyticsTracker.class), ""),
            SingleBinding.of(dependencyProvider)
        );

        // From ConfigLoader at index 4 to AdShow at 12, every DependencyProvider entry uses
        // FactoryBinding. Reporter at 13 switches to SingleBinding, and AdPipeline at 14 switches
        // back.
        dependencyProvider = new DependencyProvider(componentScope, 4);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(ConfigLoader.class), ""),
            FactoryBinding.of(dependencyProvider)
        );

        dependencyProvider = new DependencyProvider(componentScope, 5);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AdSessionConfig.class), ""),
            FactoryBinding.of(dependencyProvider)
        );

        dependencyProvider = new DependencyProvider(componentScope, 6);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AdManager.class), ""),
            FactoryBinding.of(dependencyProvider)
        );

        dependencyProvider = new DependencyProvider(componentScope, 7);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(ProductRepository.class), ""),
            FactoryBinding.of(dependencyProvider)
        );

        dependencyProvider = new DependencyProvider(componentScope, 8);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(SessionFactory.class), ""),
            FactoryBinding.of(dependencyProvider)
        );

        dependencyProvider = new DependencyProvider(componentScope, 9);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AdEvent.class), ""),
            FactoryBinding.of(dependencyProvider)
        );

        dependencyProvider = new DependencyProvider(componentScope, 12);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AdShow.class), ""),
            FactoryBinding.of(dependencyProvider)
        );

        dependencyProvider = new DependencyProvider(componentScope, 13);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(Reporter.class), ""),
            SingleBinding.of(dependencyProvider)
        );

        dependencyProvider = new DependencyProvider(componentScope, 14);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AdPipeline.class), ""),
            FactoryBinding.of(dependencyProvider)
        );

        // IndexedSupplier 19 is the only IndexedSupplier key wrapped in FactoryBinding. It is
        // inserted between DependencyProvider 14 and 15.
        indexedSupplier = new IndexedSupplier(19);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AdDispatcher.class), ""),
            FactoryBinding.of(indexedSupplier)
        );

        dependencyProvider = new DependencyProvider(componentScope, 15);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(NativeAdRecovery.class), ""),
            SingleBinding.of(dependencyProvider)
        );

        // AdSession, AdLoaderPool and DefaultDispatcher use FactoryBinding; the other
        // DependencyProvider entries from 15 to 28 use SingleBinding.
        dependencyProvider = new DependencyProvider(componentScope, 16);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AdSession.class), ""),
            FactoryBinding.of(dependencyProvider)
        );

        dependencyProvider = new DependencyProvider(componentScope, 17);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AssetCacheWarmer.class), ""),
            SingleBinding.of(dependencyProvider)
        );

        dependencyProvider = new DependencyProvider(componentScope, 18);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(SdkState.class), ""),
            SingleBinding.of(dependencyProvider)
        );

        dependencyProvider = new DependencyProvider(componentScope, 20);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AdLoaderPool.class), ""),
            FactoryBinding.of(dependencyProvider)
        );

        dependencyProvider = new DependencyProvider(componentScope, 21);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(Timer.class), ""),
            SingleBinding.of(dependencyProvider)
        );

        dependencyProvider = new DependencyProvider(componentScope, 23);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(DefaultDispatcher.class), ""),
            FactoryBinding.of(dependencyProvider)
        );

        // BannerFactory, InterstitialFactory and RewardFactory come from consecutive
        // DependencyProvider indexes 24, 25 and 26, each as a SingleBinding.
        dependencyProvider = new DependencyProvider(componentScope, 24);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(BannerFactory.class), ""),
            SingleBinding.of(dependencyProvider)
        );

        dependencyProvider = new DependencyProvider(componentScope, 25);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(InterstitialFactory.class), ""),
            SingleBinding.of(dependencyProvider)
        );

        dependencyProvider = new DependencyProvider(componentScope, 26);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(RewardFactory.class), ""),
            SingleBinding.of(dependencyProvider)
        );

        dependencyProvider = new DependencyProvider(componentScope, 27);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(WireSource.class), ""),
            SingleBinding.of(dependencyProvider)
        );

        dependencyProvider = new DependencyProvider(componentScope, 28);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(RevenueSettings.class), ""),
            SingleBinding.of(dependencyProvider)
        );

        // ObjectFactory 1 is the second and last ObjectFactory construction in the method.
        objectFactory = new ObjectFactory(componentScope, 1);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(EventLogger2.class), ""),
            SingleBinding.of(objectFactory)
        );

        // KeyedFactory resumes at 1 and climbs to 28. It passes over 0, 11, 21 and 29, used
        // earlier, and 4, 15 and 26, built with the provider. Every entry in this run uses
        // SingleBinding.
        keyedFactory = new KeyedFactory(componentScope, 1);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(PrivacyRuleSet.class), ""),
            SingleBinding.of(keyedFactory)
        );

        keyedFactory = new KeyedFactory(componentScope, 2);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AdFetcher.class), ""),
            SingleBinding.of(keyedFactory)
        );

        keyedFactory = new KeyedFactory(componentScope, 3);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(InputValidator.class), ""),
            SingleBinding.of(keyedFactory)
        );

        keyedFactory = new KeyedFactory(componentScope, 5);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(Parser.class), ""),
            SingleBinding.of(keyedFactory)
        );

        keyedFactory = new KeyedFactory(componentScope, 6);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(ConfigReader.class), ""),
            SingleBinding.of(keyedFactory)
        );

        keyedFactory = new KeyedFactory(componentScope, 7);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(EjectPolicy.class), ""),
            SingleBinding.of(keyedFactory)
        );

        keyedFactory = new KeyedFactory(componentScope, 8);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(UniformJob.class), ""),
            SingleBinding.of(keyedFactory)
        );

        keyedFactory = new KeyedFactory(componentScope, 9);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AdPlayerHost.class), ""),
            SingleBinding.of(keyedFactory)
        );

        keyedFactory = new KeyedFactory(componentScope, 10);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(YieldCounter.class), ""),
            SingleBinding.of(keyedFactory)
        );

        keyedFactory = new KeyedFactory(componentScope, 12);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(StringSupplier.class), ""),
            SingleBinding.of(keyedFactory)
        );

        keyedFactory = new KeyedFactory(componentScope, 13);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(IdHolder.class), ""),
            SingleBinding.of(keyedFactory)
        );

        keyedFactory = new KeyedFactory(componentScope, 14);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(LogSink.class), ""),
            SingleBinding.of(keyedFactory)
        );

        // IndexedSupplier 20 to 23 are interleaved in the KeyedFactory run for NotificationFilter,
        // AdCache, OverlayView and InfoJob. Each is built from its index alone.
        indexedSupplier = new IndexedSupplier(20);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(NotificationFilter.class), ""),
            SingleBinding.of(indexedSupplier)
        );

        keyedFactory = new KeyedFactory(componentScope, 16);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(Identity.class), ""),
            SingleBinding.of(keyedFactory)
        );

        keyedFactory = new KeyedFactory(componentScope, 17);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(ClockProvider.class), ""),
            SingleBinding.of(keyedFactory)
        );

        keyedFactory = new KeyedFactory(componentScope, 18);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(SessionEntry.class), ""),
            SingleBinding.of(keyedFactory)
        );

        keyedFactory = new KeyedFactory(componentScope, 19);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(Session2.class), ""),
            SingleBinding.of(keyedFactory)
        );

        keyedFactory = new KeyedFactory(componentScope, 20);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(PlayerPrefsStore.class), ""),
            SingleBinding.of(keyedFactory)
        );

        keyedFactory = new KeyedFactory(componentScope, 22);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(TrackingService.class), ""),
            SingleBinding.of(keyedFactory)
        );

        keyedFactory = new KeyedFactory(componentScope, 23);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(EventRecorder.class), ""),
            SingleBinding.of(keyedFactory)
        );

        keyedFactory = new KeyedFactory(componentScope, 24);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AttributeJson.class), ""),
            SingleBinding.of(keyedFactory)
        );

        keyedFactory = new KeyedFactory(componentScope, 25);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(DefaultMessage.class), ""),
            SingleBinding.of(keyedFactory)
        );

        indexedSupplier = new IndexedSupplier(21);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(AdCache.class), ""),
            SingleBinding.of(indexedSupplier)
        );

        keyedFactory = new KeyedFactory(componentScope, 27);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(SessionOpener.class), ""),
            SingleBinding.of(keyedFactory)
        );

        indexedSupplier = new IndexedSupplier(22);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(OverlayView.class), ""),
            SingleBinding.of(indexedSupplier)
        );

        keyedFactory = new KeyedFactory(componentScope, 28);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(IntentJob.class), ""),
            SingleBinding.of(keyedFactory)
        );

        indexedSupplier = new IndexedSupplier(23);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(InfoJob.class), ""),
            SingleBinding.of(indexedSupplier)
        );

        // The last registration, ServiceFactory2 0 for DataNode through FactoryBinding, completes
        // that class's indexes: each value from 0 to 29 is used exactly once in the method.
        serviceFactory2 = new ServiceFactory2(componentScope, 0);
        componentScope.register(
            new InstanceKey(Ref.getKotlinClassOf(DataNode.class), ""),
            FactoryBinding.of(serviceFactory2)
        );
    }
}
