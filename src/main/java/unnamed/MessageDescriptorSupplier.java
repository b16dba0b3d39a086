/*
 * A provider whose invoke result is chosen by an integer kind fixed at construction. Kind 0 yields
 * null, kinds 1 through 11 each ask AdsRegistry.container.buildMessage for a particular class
 * paired with a string, and any other kind asks for DefaultMessage. The kind is final, so each
 * invoke call on one instance makes the same request.
 */
package unnamed;

public final class MessageDescriptorSupplier implements Provider3 {
    /**
     * Shared instance built by the no-argument constructor, so its kind is 0 and invoke returns
     * null.
     */
    public static final MessageDescriptorSupplier INSTANCE = new MessageDescriptorSupplier();
    // Selects which registered dependency invoke() resolves.
    public final int kind;

    public MessageDescriptorSupplier() {
        kind = 0;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kind 0 does not touch the registry at all.
                return null;
            case 1:
                {
                    AdsRegistry registry = AdsRegistry.INSTANCE;
                    // RequestMessage is requested under two strings: "other_req" here and
                    // "op_event_req" for kind 7.
                    return AdsRegistry.container.buildMessage(ClassRef.kotlinClassOf(RequestMessage.class), "other_req");
                }
            case 2:
                {
                    AdsRegistry registry = AdsRegistry.INSTANCE;
                    return AdsRegistry.container.buildMessage(ClassRef.kotlinClassOf(RegisteredService.class), "");
                }
            case 3:
                {
                    AdsRegistry registry = AdsRegistry.INSTANCE;
                    // RetryingRequestSender is requested three times, told apart by the strings
                    // "diagnostics" here, "operative" for kind 9 and "universal" for kind 10.
                    return AdsRegistry.container.buildMessage(ClassRef.kotlinClassOf(RetryingRequestSender.class), "diagnostics");
                }
            case 4:
                {
                    AdsRegistry registry = AdsRegistry.INSTANCE;
                    return AdsRegistry.container.buildMessage(ClassRef.kotlinClassOf(DiagnosticsSink.class), "");
                }
            case 5:
                {
                    AdsRegistry registry = AdsRegistry.INSTANCE;
                    return AdsRegistry.container.buildMessage(ClassRef.kotlinClassOf(NetworkClient.class), "");
                }
            case 6:
                {
                    AdsRegistry registry = AdsRegistry.INSTANCE;
                    return AdsRegistry.container.buildMessage(ClassRef.kotlinClassOf(ConfigRef.class), "");
                }
            case 7:
                {
                    AdsRegistry registry = AdsRegistry.INSTANCE;
                    return AdsRegistry.container.buildMessage(ClassRef.kotlinClassOf(RequestMessage.class), "op_event_req");
                }
            case 8:
                {
                    AdsRegistry registry = AdsRegistry.INSTANCE;
                    // Makes the same request as kind 4, so kinds 4 and 8 resolve alike.
                    return AdsRegistry.container.buildMessage(ClassRef.kotlinClassOf(DiagnosticsSink.class), "");
                }
            case 9:
                {
                    AdsRegistry registry = AdsRegistry.INSTANCE;
                    return AdsRegistry.container.buildMessage(ClassRef.kotlinClassOf(RetryingRequestSender.class), "operative");
                }
            case 10:
                {
                    AdsRegistry registry = AdsRegistry.INSTANCE;
                    return AdsRegistry.container.buildMessage(ClassRef.kotlinClassOf(RetryingRequestSender.class), "universal");
                }
            case 11:
                {
                    AdsRegistry registry = AdsRegistry.INSTANCE;
                    return AdsRegistry.container.buildMessage(ClassRef.kotlinClassOf(ProfileMessage.class), "");
                }
            // Reached for any kind above 11 or below 0, for example -1 or 12.
            default:
                {
                    AdsRegistry registry = AdsRegistry.INSTANCE;
                    return AdsRegistry.container.buildMessage(ClassRef.kotlinClassOf(DefaultMessage.class), "");
                }
        }
    }

    /**
     * Only kind is stored from the arguments; values outside 0 to 11 fall to the DefaultMessage
     * branch.
     */
    public MessageDescriptorSupplier(RegistryCompanion owner, int kind) {
        this.kind = kind;
    }
}
