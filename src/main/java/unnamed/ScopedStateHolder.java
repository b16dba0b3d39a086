/*
 * Bundles the collaborators handed to its constructor and, on construction, creates two pieces of
 * its own state: an initialized flag that starts false and a work scope derived from the given
 * context. The context itself is not kept; only the scope built from it is.
 */
package unnamed;

public final class ScopedStateHolder {
    public final AppContextHolder appContext;
    public final StateConfig config;
    public final ProfileMessage profileMessage;
    public final Liveness liveness;
    public final RetryingRequestSender requestSender;
    public final RequestMessage requestMessage;
    public final DiagnosticsSink diagnosticsSink;
    public final ScopeCleaner scopeCleaner;
    public final MutableState initialized;
    public final WorkScope scope;

    public ScopedStateHolder(AppContextHolder appContext, WorkContext context, StateConfig config,
            ProfileMessage profileMessage, Liveness liveness, RetryingRequestSender requestSender,
            RequestMessage requestMessage, DiagnosticsSink diagnosticsSink, ScopeCleaner scopeCleaner) {
        this.appContext = appContext;
        this.config = config;
        this.profileMessage = profileMessage;
        this.liveness = liveness;
        this.requestSender = requestSender;
        this.requestMessage = requestMessage;
        this.diagnosticsSink = diagnosticsSink;
        this.scopeCleaner = scopeCleaner;
        // Boxed Boolean.FALSE is the starting value, so readers see false until something sets it.
        initialized = MutableStates.of(Boolean.FALSE);
        ElementKey key = ElementKey.INSTANCE;
        // Scope built on the supplied context plus a keyed element.
        scope = WorkScopes.create(ContextOps.plus(context, new ContextElement(key, 5)));
    }
}
