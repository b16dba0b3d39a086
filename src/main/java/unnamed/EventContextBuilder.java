/*
 * Builder whose setters call copyOnWrite before passing the event or context to
 * EventContextMessage's static appliers, which update the builder's instance.
 */
package unnamed;

public final class EventContextBuilder extends MessageBuilderBase implements ClientInfoOrBuilder
{
	public EventContextBuilder(final com.google.protobuf.g g) {
		super(g);
	}

	public final void setEvent(final EventData event) {
		this.copyOnWrite();
		EventContextMessage.applyEvent((EventContextMessage)this.instance, event);
	}

	public final void setContext(final ContextData context) {
		this.copyOnWrite();
		EventContextMessage.applyContext((EventContextMessage)this.instance, context);
	}
}
