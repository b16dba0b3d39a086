/*
 * Delegates message-factory lookup to the ordered factories array, using the first provider that
 * reports support for the class; supportsMessageType answers whether any provider would.
 */
package unnamed;

public final class CompositeMessageFactory implements MessageFactoryProvider {
    public MessageFactoryProvider[] factories;

    @Override // unnamed.MessageFactoryProvider
    public final MessageFactory messageFactoryFor(Class cls) {
        // Order matters: when several providers support the same class, the earliest one in the
        // array wins.
        for (MessageFactoryProvider factory : this.factories) {
            if (factory.supportsMessageType(cls)) {
                return factory.messageFactoryFor(cls);
            }
        }
        // Reached when no provider matches, which includes an empty factories array.
        ParseErrors.raise("No factory is available for message type: ".concat(cls.getName()));
        return null;
    }

    @Override // unnamed.MessageFactoryProvider
    public final boolean supportsMessageType(Class cls) {
        for (MessageFactoryProvider factory : this.factories) {
            if (factory.supportsMessageType(cls)) {
                return true;
            }
        }
        return false;
    }
}
