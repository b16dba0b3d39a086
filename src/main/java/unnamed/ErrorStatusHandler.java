/*
 * Ends a call with a fixed non-OK status: starting it reports that status to every tracer and then
 * emits it with the stored progress.
 */
package unnamed;

public final class ErrorStatusHandler extends StatusHandler {
    public final CallStatus error;
    public final Progress progress;
    public final CallTracer[] tracers;
    public boolean started;

    public ErrorStatusHandler(CallStatus status, Progress progress, CallTracer[] tracers) {
        Checks.checkArgument("error must not be OK", !status.isOk());
        this.error = status;
        this.progress = progress;
        this.tracers = tracers;
    }

    @Override
    public final void describe(Describer describer) {
        describer.addParameter(this.error, "error");
        describer.addParameter(this.progress, "progress");
    }

    @Override
    public final void start(Emitter emitter) {
        // A second start fails this check, so tracers and the emitter are notified at most once.
        Checks.checkState("already started", !this.started);
        this.started = true;
        for (CallTracer tracer : this.tracers) {
            tracer.onClosed(this.error);
        }
        emitter.emit(this.error, this.progress, new StreamInfo());
    }

    /**
     * Progress defaults to PROCESSED.
     */
    public ErrorStatusHandler(CallStatus status, CallTracer[] tracers) {
        this(status, Progress.PROCESSED, tracers);
    }
}
