/*
 * Builder for EventMessage; setEvent calls copyOnWrite before it passes the built instance and the
 * event to EventMessage.applyEvent.
 */
package unnamed;

public final class EventBuilder extends MessageBuilder implements ClientInfoOrBuilder {
    public final void setEvent(EventInfo event) {
        copyOnWrite();
        EventMessage.applyEvent((EventMessage) instance, event);
    }

    public EventBuilder(com.google.protobuf.g defaultInstance) {
        super(defaultInstance);
    }
}
