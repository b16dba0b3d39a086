/*
 * Sends session events as JSON through the "FIREBASE_APPQUALITY_SESSION" transport, with a
 * SessionEventTransformer bound to this reporter.
 */
package unnamed;

public final class SessionReporter {
    public final Provider4 transportProvider;

    public SessionReporter(Provider4 provider4) {
        provider4.getClass();
        this.transportProvider = provider4;
    }

    public final void sendSessionReport(SessionEvent sessionEvent) {
        // The transport source is fetched from the provider on every send, not at construction.
        TransportSourceImpl transportSource = (TransportSourceImpl) ((TransportSource) this.transportProvider.get());
        PayloadEncoding encoding = new PayloadEncoding("json");
        transportSource.getTransport("FIREBASE_APPQUALITY_SESSION", encoding, new SessionEventTransformer(this)).schedule(new TransportEvent(sessionEvent, EventPriority.DEFAULT, null), new Checks2(4));
    }
}
