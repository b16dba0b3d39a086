/*
 * Builds one dependency per instance, chosen by an integer index fixed at construction. Each
 * invoke call runs the switch branch for that index and resolves every constructor argument from
 * the container by calling lookupService with an InstanceKey made of a class reference and a
 * qualifier string. It casts each result to the parameter type and returns the built object. In
 * every branch, lookups run in the order the arguments appear, so if one throws, the exception
 * leaves invoke and nothing is constructed. No result is stored in the instance, so each call
 * repeats the lookups.
 */
package unnamed;

public final class ServiceFactory implements Provider3 {
    // The first parameter is not used.
    public ServiceFactory(ConfigProvider2 configProvider, TaggedDelegate container, int index) {
        // Sets the same two fields as the two-argument constructor and drops the config provider,
        // so both constructors give instances that behave the same for an equal container and
        // index.
        this.index = index;
        this.container = container;
    }

    // Builds the dependency selected by index from the container.
    @Override
    public final Object invoke() {
        // Each local is declared once for the whole switch and reused by name in several cases;
        // for example, tag3 is used in cases 0, 4, 6, 15 and the default. Only one case runs per
        // call, and each case writes a local before reading it, so no value carries over between
        // cases. The numbering of the locals says nothing about argument order.
        Consent consent;
        JobHandle job;
        TaggedDelegate serviceLocator;
        Object tag;
        TaggedDelegate serviceLocator2;
        Object tag2;
        TaggedDelegate serviceLocator3;
        Object tag3;
        TaggedDelegate serviceLocator4;
        Object tag4;
        TaggedDelegate serviceLocator5;
        Object tag5;
        TaggedDelegate serviceLocator6;
        Object tag6;
        TaggedDelegate serviceLocator7;
        Object tag7;
        TaggedDelegate serviceLocator8;
        Object tag8;
        TaggedDelegate serviceLocator9;
        Object tag9;
        TaggedDelegate serviceLocator10;
        Object tag10;
        TaggedDelegate serviceLocator11;
        Object tag11;
        TaggedDelegate serviceLocator12;
        Object tag12;
        TaggedDelegate serviceLocator13;
        Object tag13;
        TaggedDelegate serviceLocator14;
        Object tag14;
        TaggedDelegate serviceLocator15;
        Object tag15;
        TaggedDelegate serviceLocator16;
        Object tag16;
        TaggedDelegate serviceLocator17;
        Object tag17;
        TaggedDelegate serviceLocator18;
        Object tag18;
        TaggedDelegate serviceLocator19;
        Object tag19;
        TaggedDelegate serviceLocator20;
        Object tag20;
        TaggedDelegate serviceLocator21;
        Object tag21;
        TaggedDelegate serviceLocator22;
        Object tag22;
        TaggedDelegate serviceLocator23;
        Object tag23;
        TaggedDelegate serviceLocator24;
        Object tag24;
        TaggedDelegate serviceLocator25;
        Object tag25;
        TaggedDelegate serviceLocator26;
        Object tag26;
        TaggedDelegate serviceLocator27;
        Object tag27;
        // Index values 0 to 28 each have their own case, and any other value, such as 29 or -1,
        // reaches the default branch without failing. For example, index 2 performs four lookups
        // (EventStorage, SessionState, ConfigRef, Executor2) and returns a SessionManager built
        // from them in that order.
        switch (this.index) {
            case 0:
                serviceLocator3 = this.container;
                // Each key pairs a class reference with a qualifier string, and the same class
                // under two different qualifiers forms two separate keys, as with AdRequestScope
                // under "op_event_req" and "other_req" further down.
                tag3 = serviceLocator3.lookupService(new InstanceKey(ClassRef.of(Router.class), ""));
                serviceLocator4 = this.container;
                tag4 = serviceLocator4.lookupService(new InstanceKey(ClassRef.of(Clock.class), ""));
                // The casts happen only after both lookups. A result of the wrong type fails here
                // with ClassCastException, while a null result passes the cast and reaches the
                // constructor.
                return new Tracker((Router) tag3, (Clock) tag4);
            case 1:
                serviceLocator11 = this.container;
                tag11 = serviceLocator11.lookupService(new InstanceKey(ClassRef.of(CacheRepository.class), ""));
                serviceLocator12 = this.container;
                tag12 = serviceLocator12.lookupService(new InstanceKey(ClassRef.of(DiagnosticsSink.class), ""));
                return new Locale((CacheRepository) tag11, (DiagnosticsSink) tag12);
            case 2:
                serviceLocator17 = this.container;
                tag17 = serviceLocator17.lookupService(new InstanceKey(ClassRef.of(EventStorage.class), ""));
                serviceLocator18 = this.container;
                tag18 = serviceLocator18.lookupService(new InstanceKey(ClassRef.of(SessionState.class), ""));
                serviceLocator19 = this.container;
                tag19 = serviceLocator19.lookupService(new InstanceKey(ClassRef.of(ConfigRef.class), ""));
                serviceLocator20 = this.container;
                tag20 = serviceLocator20.lookupService(new InstanceKey(ClassRef.of(Executor2.class), ""));
                return new SessionManager((EventStorage) tag17, (SessionState) tag18, (ConfigRef) tag19, (Executor2) tag20);
            case 3:
                serviceLocator13 = this.container;
                tag13 = serviceLocator13.lookupService(new InstanceKey(ClassRef.of(Environment.class), ""));
                serviceLocator14 = this.container;
                // Case 3 has the most lookups, nine, and three of them are qualified:
                // AppContextHolder by "default_dispatcher", EventRecorder by "operative" and
                // AdRequestScope by "op_event_req". Changing a qualifier string produces a
                // different key, not the same binding.
                tag14 = serviceLocator14.lookupService(new InstanceKey(ClassRef.of(AppContextHolder.class), "default_dispatcher"));
                serviceLocator15 = this.container;
                tag15 = serviceLocator15.lookupService(new InstanceKey(ClassRef.of(EventStore.class), ""));
                serviceLocator16 = this.container;
                tag16 = serviceLocator16.lookupService(new InstanceKey(ClassRef.of(EventSender.class), ""));
                serviceLocator17 = this.container;
                // ConfigStore and WorkManagerFallbackDetector, requested here, are the types that
                // cases 26 and 27 construct, so the container has to be able to supply both before
                // index 3 can be built.
                tag17 = serviceLocator17.lookupService(new InstanceKey(ClassRef.of(ConfigStore.class), ""));
                serviceLocator18 = this.container;
                tag18 = serviceLocator18.lookupService(new InstanceKey(ClassRef.of(EventRecorder.class), "operative"));
                serviceLocator19 = this.container;
                tag19 = serviceLocator19.lookupService(new InstanceKey(ClassRef.of(AdRequestScope.class), "op_event_req"));
                serviceLocator20 = this.container;
                tag20 = serviceLocator20.lookupService(new InstanceKey(ClassRef.of(DiagnosticsSink.class), ""));
                serviceLocator21 = this.container;
                tag21 = serviceLocator21.lookupService(new InstanceKey(ClassRef.of(WorkManagerFallbackDetector.class), ""));
                // The constructor receives the nine values in lookup order, so changing the
                // OperativeEvents parameter list means reordering both the lookups and these
                // casts.
                return new OperativeEvents((Environment) tag13, (AppContextHolder) tag14, (EventStore) tag15, (EventSender) tag16, (ConfigStore) tag17, (EventRecorder) tag18, (AdRequestScope) tag19, (DiagnosticsSink) tag20, (WorkManagerFallbackDetector) tag21);
            case 4:
                serviceLocator25 = this.container;
                tag25 = serviceLocator25.lookupService(new InstanceKey(ClassRef.of(Environment.class), ""));
                serviceLocator26 = this.container;
                // AdRequest is qualified here by "transaction_scope", while cases 5 and 10 use
                // "ilrd_scope" and case 6 uses "lifecycle_scope", so each of these forms its own
                // key.
                tag26 = serviceLocator26.lookupService(new InstanceKey(ClassRef.of(AdRequest.class), "transaction_scope"));
                serviceLocator27 = this.container;
                tag27 = serviceLocator27.lookupService(new InstanceKey(ClassRef.of(TransactionStore.class), ""));
                serviceLocator = this.container;
                tag = serviceLocator.lookupService(new InstanceKey(ClassRef.of(SuspendingUseCase.class), ""));
                serviceLocator2 = this.container;
                tag2 = serviceLocator2.lookupService(new InstanceKey(ClassRef.of(AdRequestScope.class), "other_req"));
                serviceLocator3 = this.container;
                // PrivacyManager is requested under the qualifier "iap_transaction.pb". Case 19
                // also builds a PrivacyManager, but the key under which the container offers that
                // object is decided outside this class.
                tag3 = serviceLocator3.lookupService(new InstanceKey(ClassRef.of(PrivacyManager.class), "iap_transaction.pb"));
                serviceLocator4 = this.container;
                tag4 = serviceLocator4.lookupService(new InstanceKey(ClassRef.of(DiagnosticsSink.class), ""));
                // The seven locals run 25, 26 and 27 and then wrap to tag through tag4, which
                // still matches the constructor order even though the numbering does not.
                return new TransactionManager((Environment) tag25, (AdRequest) tag26, (TransactionStore) tag27, (SuspendingUseCase) tag, (AdRequestScope) tag2, (PrivacyManager) tag3, (DiagnosticsSink) tag4);
            case 5:
                serviceLocator5 = this.container;
                tag5 = serviceLocator5.lookupService(new InstanceKey(ClassRef.of(Environment.class), ""));
                serviceLocator6 = this.container;
                // Case 5 shares the "other_req" AdRequestScope key with cases 4 and 6 and the
                // "ilrd_scope" AdRequest key with case 10, so these cases get whatever the
                // container returns for those same keys.
                tag6 = serviceLocator6.lookupService(new InstanceKey(ClassRef.of(AdRequest.class), "ilrd_scope"));
                serviceLocator7 = this.container;
                tag7 = serviceLocator7.lookupService(new InstanceKey(ClassRef.of(IlrdStore.class), ""));
                serviceLocator8 = this.container;
                tag8 = serviceLocator8.lookupService(new InstanceKey(ClassRef.of(SuspendingUseCase.class), ""));
                serviceLocator9 = this.container;
                tag9 = serviceLocator9.lookupService(new InstanceKey(ClassRef.of(AdRequestScope.class), "other_req"));
                serviceLocator10 = this.container;
                tag10 = serviceLocator10.lookupService(new InstanceKey(ClassRef.of(Clock.class), ""));
                return new IlrdManager((Environment) tag5, (AdRequest) tag6, (IlrdStore) tag7, (SuspendingUseCase) tag8, (AdRequestScope) tag9, (Clock) tag10);
            case 6:
                serviceLocator3 = this.container;
                tag3 = serviceLocator3.lookupService(new InstanceKey(ClassRef.of(Environment.class), ""));
                serviceLocator4 = this.container;
                // LifecycleManager needs eight lookups. EventStorage and Clock come last only
                // because this constructor lists them last.
                tag4 = serviceLocator4.lookupService(new InstanceKey(ClassRef.of(AdRequest.class), "lifecycle_scope"));
                serviceLocator5 = this.container;
                tag5 = serviceLocator5.lookupService(new InstanceKey(ClassRef.of(Validator.class), ""));
                serviceLocator6 = this.container;
                tag6 = serviceLocator6.lookupService(new InstanceKey(ClassRef.of(SessionState.class), ""));
                serviceLocator7 = this.container;
                tag7 = serviceLocator7.lookupService(new InstanceKey(ClassRef.of(SuspendingUseCase.class), ""));
                serviceLocator8 = this.container;
                tag8 = serviceLocator8.lookupService(new InstanceKey(ClassRef.of(AdRequestScope.class), "other_req"));
                serviceLocator = this.container;
                tag = serviceLocator.lookupService(new InstanceKey(ClassRef.of(EventStorage.class), ""));
                serviceLocator2 = this.container;
                tag2 = serviceLocator2.lookupService(new InstanceKey(ClassRef.of(Clock.class), ""));
                return new LifecycleManager((Environment) tag3, (AdRequest) tag4, (Validator) tag5, (SessionState) tag6, (SuspendingUseCase) tag7, (AdRequestScope) tag8, (EventStorage) tag, (Clock) tag2);
            case 7:
                serviceLocator13 = this.container;
                tag13 = serviceLocator13.lookupService(new InstanceKey(ClassRef.of(IoDispatcher.class), ""));
                // SettingsStore needs only an IoDispatcher. The same is true of ConfigStore in
                // case 26.
                return new SettingsStore((IoDispatcher) tag13);
            case 8:
                serviceLocator14 = this.container;
                // Case 8 returns a job rather than a service, and the Consent value is kept only
                // by the completion handler.
                tag14 = serviceLocator14.lookupService(new InstanceKey(ClassRef.of(Consent.class), ""));
                consent = (Consent) tag14;
                job = BuildersKt.newJob();
                // The handler is registered before the job is returned, so every caller receives a
                // job that already carries it.
                job.invokeOnCompletion(new ConsentCompletionHandler(consent, 3));
                return job;
            case 9:
                serviceLocator15 = this.container;
                tag15 = serviceLocator15.lookupService(new InstanceKey(ClassRef.of(Clock.class), ""));
                return new TimeTracker((Clock) tag15);
            case 10:
                serviceLocator16 = this.container;
                tag16 = serviceLocator16.lookupService(new InstanceKey(ClassRef.of(AdScheduler.class), ""));
                serviceLocator17 = this.container;
                tag17 = serviceLocator17.lookupService(new InstanceKey(ClassRef.of(AdRequest.class), "ilrd_scope"));
                serviceLocator18 = this.container;
                tag18 = serviceLocator18.lookupService(new InstanceKey(ClassRef.of(Clock.class), ""));
                // Timer takes the "ilrd_scope" AdRequest, the same key that case 5 passes to
                // IlrdManager.
                return new Timer((AdScheduler) tag16, (AdRequest) tag17, (Clock) tag18);
            case 11:
                serviceLocator21 = this.container;
                tag21 = serviceLocator21.lookupService(new InstanceKey(ClassRef.of(CacheRepository.class), ""));
                return new CacheCleaner((CacheRepository) tag21);
            case 12:
                serviceLocator19 = this.container;
                tag19 = serviceLocator19.lookupService(new InstanceKey(ClassRef.of(ConfigRef.class), ""));
                serviceLocator20 = this.container;
                tag20 = serviceLocator20.lookupService(new InstanceKey(ClassRef.of(Clock.class), ""));
                serviceLocator21 = this.container;
                // SettingsStore, Timer and TimeTracker are the types that cases 7, 10 and 9
                // construct. This case only asks the container for them, so whether it gets the
                // same instances depends on the container.
                tag21 = serviceLocator21.lookupService(new InstanceKey(ClassRef.of(SettingsStore.class), ""));
                serviceLocator22 = this.container;
                tag22 = serviceLocator22.lookupService(new InstanceKey(ClassRef.of(Timer.class), ""));
                serviceLocator23 = this.container;
                tag23 = serviceLocator23.lookupService(new InstanceKey(ClassRef.of(TimeTracker.class), ""));
                return new RevenueEventSubscriber((ConfigRef) tag19, (Clock) tag20, (SettingsStore) tag21, (Timer) tag22, (TimeTracker) tag23);
            case 13:
                serviceLocator23 = this.container;
                tag23 = serviceLocator23.lookupService(new InstanceKey(ClassRef.of(SuspendingUseCase.class), ""));
                serviceLocator24 = this.container;
                tag24 = serviceLocator24.lookupService(new InstanceKey(ClassRef.of(EventConfig.class), ""));
                serviceLocator25 = this.container;
                tag25 = serviceLocator25.lookupService(new InstanceKey(ClassRef.of(EventSource.class), ""));
                // Cases 13, 14 and 15 make the same three lookups and differ only in the EventType
                // constant: 13 gives UNIVERSAL_EVENT, 14 DIAGNOSTIC_EVENT and 15 OPERATIVE_EVENT.
                // Each call returns a new EventRecorder with that type.
                return new EventRecorder((SuspendingUseCase) tag23, (EventConfig) tag24, (EventSource) tag25, EventType.UNIVERSAL_EVENT);
            case 14:
                serviceLocator25 = this.container;
                tag25 = serviceLocator25.lookupService(new InstanceKey(ClassRef.of(SuspendingUseCase.class), ""));
                serviceLocator26 = this.container;
                tag26 = serviceLocator26.lookupService(new InstanceKey(ClassRef.of(EventConfig.class), ""));
                serviceLocator27 = this.container;
                tag27 = serviceLocator27.lookupService(new InstanceKey(ClassRef.of(EventSource.class), ""));
                return new EventRecorder((SuspendingUseCase) tag25, (EventConfig) tag26, (EventSource) tag27, EventType.DIAGNOSTIC_EVENT);
            case 15:
                serviceLocator = this.container;
                tag = serviceLocator.lookupService(new InstanceKey(ClassRef.of(SuspendingUseCase.class), ""));
                serviceLocator2 = this.container;
                tag2 = serviceLocator2.lookupService(new InstanceKey(ClassRef.of(EventConfig.class), ""));
                serviceLocator3 = this.container;
                tag3 = serviceLocator3.lookupService(new InstanceKey(ClassRef.of(EventSource.class), ""));
                return new EventRecorder((SuspendingUseCase) tag, (EventConfig) tag2, (EventSource) tag3, EventType.OPERATIVE_EVENT);
            case 16:
                serviceLocator4 = this.container;
                // Cases 16, 17 and 18 all take Policy and DiagnosticsSink and return, in turn, a
                // PolicyRetriever, a PolicyUpdater and a PolicyCache. Swapping these indices would
                // change which object a caller gets.
                tag4 = serviceLocator4.lookupService(new InstanceKey(ClassRef.of(Policy.class), ""));
                serviceLocator5 = this.container;
                tag5 = serviceLocator5.lookupService(new InstanceKey(ClassRef.of(DiagnosticsSink.class), ""));
                return new PolicyRetriever((Policy) tag4, (DiagnosticsSink) tag5);
            case 17:
                serviceLocator6 = this.container;
                tag6 = serviceLocator6.lookupService(new InstanceKey(ClassRef.of(Policy.class), ""));
                serviceLocator7 = this.container;
                tag7 = serviceLocator7.lookupService(new InstanceKey(ClassRef.of(DiagnosticsSink.class), ""));
                return new PolicyUpdater((Policy) tag6, (DiagnosticsSink) tag7);
            case 18:
                serviceLocator8 = this.container;
                tag8 = serviceLocator8.lookupService(new InstanceKey(ClassRef.of(Policy.class), ""));
                serviceLocator9 = this.container;
                tag9 = serviceLocator9.lookupService(new InstanceKey(ClassRef.of(DiagnosticsSink.class), ""));
                return new PolicyCache((Policy) tag8, (DiagnosticsSink) tag9);
            case 19:
                serviceLocator10 = this.container;
                // Cases 19 to 22 each need a single lookup: PrivacyStore, then Policy, then
                // Mediator, then Policy again.
                tag10 = serviceLocator10.lookupService(new InstanceKey(ClassRef.of(PrivacyStore.class), ""));
                return new PrivacyManager((PrivacyStore) tag10);
            case 20:
                serviceLocator11 = this.container;
                tag11 = serviceLocator11.lookupService(new InstanceKey(ClassRef.of(Policy.class), ""));
                return new PolicyChecker((Policy) tag11);
            case 21:
                serviceLocator12 = this.container;
                tag12 = serviceLocator12.lookupService(new InstanceKey(ClassRef.of(Mediator.class), ""));
                return new MediatorAdapter((Mediator) tag12);
            case 22:
                serviceLocator13 = this.container;
                tag13 = serviceLocator13.lookupService(new InstanceKey(ClassRef.of(Policy.class), ""));
                return new ConfigHolder2((Policy) tag13);
            case 23:
                serviceLocator14 = this.container;
                tag14 = serviceLocator14.lookupService(new InstanceKey(ClassRef.of(IoDispatcher.class), ""));
                serviceLocator15 = this.container;
                tag15 = serviceLocator15.lookupService(new InstanceKey(ClassRef.of(DiagnosticsSink.class), ""));
                serviceLocator16 = this.container;
                tag16 = serviceLocator16.lookupService(new InstanceKey(ClassRef.of(ConfigRef.class), ""));
                serviceLocator17 = this.container;
                tag17 = serviceLocator17.lookupService(new InstanceKey(ClassRef.of(Policy.class), ""));
                // The arguments are passed as IoDispatcher, DiagnosticsSink, ConfigRef and Policy,
                // in that order, which is also the lookup order.
                return new PolicyManager((IoDispatcher) tag14, (DiagnosticsSink) tag15, (ConfigRef) tag16, (Policy) tag17);
            case 24:
                serviceLocator18 = this.container;
                tag18 = serviceLocator18.lookupService(new InstanceKey(ClassRef.of(IoDispatcher.class), ""));
                serviceLocator19 = this.container;
                tag19 = serviceLocator19.lookupService(new InstanceKey(ClassRef.of(DiagnosticsSink.class), ""));
                serviceLocator20 = this.container;
                tag20 = serviceLocator20.lookupService(new InstanceKey(ClassRef.of(Clock.class), ""));
                serviceLocator21 = this.container;
                tag21 = serviceLocator21.lookupService(new InstanceKey(ClassRef.of(InterstitialFactory.class), ""));
                // InterstitialFactory is looked up only in this case.
                return new InterstitialManager((IoDispatcher) tag18, (DiagnosticsSink) tag19, (Clock) tag20, (InterstitialFactory) tag21);
            case 25:
                serviceLocator22 = this.container;
                tag22 = serviceLocator22.lookupService(new InstanceKey(ClassRef.of(IoDispatcher.class), ""));
                serviceLocator23 = this.container;
                tag23 = serviceLocator23.lookupService(new InstanceKey(ClassRef.of(Clock.class), ""));
                serviceLocator24 = this.container;
                tag24 = serviceLocator24.lookupService(new InstanceKey(ClassRef.of(DiagnosticsSink.class), ""));
                return new BackgroundSync((IoDispatcher) tag22, (Clock) tag23, (DiagnosticsSink) tag24);
            case 26:
                serviceLocator25 = this.container;
                tag25 = serviceLocator25.lookupService(new InstanceKey(ClassRef.of(IoDispatcher.class), ""));
                return new ConfigStore((IoDispatcher) tag25);
            case 27:
                serviceLocator26 = this.container;
                tag26 = serviceLocator26.lookupService(new InstanceKey(ClassRef.of(IoDispatcher.class), ""));
                serviceLocator27 = this.container;
                tag27 = serviceLocator27.lookupService(new InstanceKey(ClassRef.of(ConfigRef.class), ""));
                serviceLocator = this.container;
                tag = serviceLocator.lookupService(new InstanceKey(ClassRef.of(DiagnosticsSink.class), ""));
                // WorkManagerFallbackDetector is a type that case 3 requests from the container.
                // Building it needs only IoDispatcher, ConfigRef and DiagnosticsSink.
                return new WorkManagerFallbackDetector((IoDispatcher) tag26, (ConfigRef) tag27, (DiagnosticsSink) tag);
            case 28:
                serviceLocator2 = this.container;
                tag2 = serviceLocator2.lookupService(new InstanceKey(ClassRef.of(ConfigRef.class), ""));
                // ConfigRefresher depends on ConfigRef alone, and 28 is the highest index with its
                // own case.
                return new ConfigRefresher((ConfigRef) tag2);
            default:
                serviceLocator3 = this.container;
                // This branch is reached by every index outside 0 to 28. Unlike the other branches
                // it calls the static ConfigProvider2.createRequest instead of a constructor. It
                // passes the IoDispatcher, an AppContextHolder under "io_dispatcher" (a different
                // key from the "default_dispatcher" one in case 3) and the literal "privacy.pb".
                tag3 = serviceLocator3.lookupService(new InstanceKey(ClassRef.of(IoDispatcher.class), ""));
                serviceLocator4 = this.container;
                tag4 = serviceLocator4.lookupService(new InstanceKey(ClassRef.of(AppContextHolder.class), "io_dispatcher"));
                return ConfigProvider2.createRequest((IoDispatcher) tag3, (AppContextHolder) tag4, "privacy.pb");
        }
    }

    /**
     * Neither constructor checks its arguments. An index outside 0 to 28 selects the default
     * branch, and a null container fails with NullPointerException only when invoke first calls
     * lookupService.
     */
    public ServiceFactory(TaggedDelegate container, int index) {
        this.index = index;
        this.container = container;
    }

    /**
     * The index is fixed for the life of the instance, so one instance always takes the same
     * branch.
     */
    public final int index;
    /**
     * Every lookup goes through this container, and it is read again on each invoke because no
     * results are kept.
     */
    public final TaggedDelegate container;
}
