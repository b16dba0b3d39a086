/*
 * Builds an event message from the current session, the clock's time and activity, the payload and
 * an API key. It wraps the message in an envelope, hands it to the transport and returns whatever
 * send returns.
 */
package unnamed

class ProtoEventReporter(
    private val transport: EventTransport,
    private val sessionSource: SessionSource,
    private val clock: ClockSource,
    private val dispatcher: ApiKeyProvider,
) {
    suspend fun buildEvent(payload: EventPayload, extras: EventPayload): Any? {

        val eventBuilder = EventMessage.newBuilder()

        ProtoDsl(eventBuilder, 2).apply {
            // Only a SessionStore works here; any other SessionSource throws ClassCastException.
            val sessionState = (sessionSource as SessionStore).sessionState
            val session = sessionState.current() as SessionInfo
            eventBuilder.setSession(session)

            val timestamp = clock.currentTime()
            this.builder.setTimestamp(timestamp)

            val currentActivity = clock.currentActivity()
            this.builder.setCurrentActivity(currentActivity)

            this.builder.setPayload(payload)

            val apiKey = dispatcher.apiKey()
            this.builder.setApiKey(apiKey)

            // Extras are set only when non-empty; otherwise that field stays unset.
            if (!extras.isEmpty()) {
                this.builder.setExtras(extras)
            }

            val eventProto: EventMessage = this.builder.build()
            val ses = EventEnvelope.newBuilder()
            ses.setEvent(eventProto)

            val build: EventEnvelope = ses.build()
            return transport.send(build)
        }
    }

}
