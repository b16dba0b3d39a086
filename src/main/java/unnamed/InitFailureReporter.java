/*
 * Reports an SDK initialization failure caused by a missing application context. It logs an error,
 * builds a native-initialization-failure diagnostic event tagged with the operation, reason,
 * source, retry and new-API flags and the current app-active state, and sends it through the
 * diagnostic sink. The three collaborators are fixed at construction.
 */
package unnamed;

public final class InitFailureReporter {

    public final DiagnosticEventSink diagnosticSink;
    public final DiagnosticEventFactory eventFactory;
    public final Validator configHolder;

    public InitFailureReporter(DiagnosticEventSink diagnosticSink, DiagnosticEventFactory eventFactory, Validator configHolder) {
        // Each getClass call works as a null check: a null argument throws NullPointerException
        // here instead of later, during reporting.
        diagnosticSink.getClass();
        eventFactory.getClass();
        configHolder.getClass();

        this.diagnosticSink = diagnosticSink;
        this.eventFactory = eventFactory;
        this.configHolder = configHolder;
    }

    public final void reportInitializationFailure(boolean newApi) {
        // The reason is always context_null, whatever the caller passes.
        String reason = "context_null";
        SdkLog.error("Unity Ads SDK initialization failed: " + "Application context is not set.");
        // source is fixed to api and is_retry to false; app_active is read from configHolder's
        // state at the moment of reporting.
        DiagnosticEvent event = eventFactory.create(
                DiagnosticEventType.DIAGNOSTIC_EVENT_TYPE_NATIVE_INITIALIZATION_FAILURE_TIME,
                null,
                MapUtils.mapOf(
                        new PairResult("operation", SdkOperation.INITIALIZATION.toString()),
                        new PairResult("reason", reason),
                        new PairResult("source", "api"),
                        new PairResult("is_retry", "false"),
                        new PairResult("new_api", String.valueOf(newApi)),
                        new PairResult("app_active", String.valueOf(((Boolean) configHolder.state.appActive.current()).booleanValue()))
                ),
                null,
                Double.valueOf(0.0),
                null,
                null,
                null,
                null,
                null,
                null
        );
        diagnosticSink.send(event);
    }
}
