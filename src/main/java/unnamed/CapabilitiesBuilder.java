/*
 * Builder that hands the supplied default message instance unchanged to MessageBuilder.
 */
package unnamed;

public final class CapabilitiesBuilder extends MessageBuilder implements ClientInfoOrBuilder {
    public CapabilitiesBuilder(unnamed.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
