/*
 * Builder holding an immutable default instance and a working instance that is edited in place.
 * build and clone freeze the working instance so it can be shared. ensureMutable swaps in a fresh
 * copy before further edits.
 */
package unnamed;

import org.chromium.net.internal.com.google.protobuf.zzcm;

public abstract class MessageBuilder2 implements Cloneable {
    public final LiteMessage defaultInstance;
    public LiteMessage instance;

    public MessageBuilder2(LiteMessage defaultInstance) {
        this.defaultInstance = defaultInstance;
        // The default must already be frozen; a mutable default makes the constructor fail.
        if (defaultInstance.isMutable()) {
            Checks2.fail("Default instance must be immutable.");
            throw null;
        }
        this.instance = (LiteMessage) defaultInstance.dynamicMethod(4);
    }

    public final LiteMessage build() {
        boolean mutable = this.instance.isMutable();
        LiteMessage message = this.instance;
        if (mutable) {
            message.getClass();
            SchemaRegistry.INSTANCE.schemaFor(message.getClass()).makeImmutable(message);
            message.markImmutable();
            message = this.instance;
        }
        message.getClass();
        // If the message fails the initialization check, zzcm is thrown instead of returning it.
        if (LiteMessage.isInitialized(message, true)) {
            return message;
        }
        throw new zzcm();
    }

    public final void ensureMutable() {
        if (!this.instance.isMutable()) {
            // Copy-on-write: a frozen instance is replaced by a new one with its contents merged
            // in, so the shared frozen message stays untouched.
            LiteMessage copy = (LiteMessage) this.defaultInstance.dynamicMethod(4);
            LiteMessage message = this.instance;
            SchemaRegistry.INSTANCE.schemaFor(copy.getClass()).mergeFrom(copy, message);
            this.instance = copy;
        }
    }

    @Override
    public final Object clone() {
        MessageBuilder2 builder = (MessageBuilder2) this.defaultInstance.dynamicMethod(5);
        boolean mutable = this.instance.isMutable();
        LiteMessage message = this.instance;
        if (mutable) {
            SchemaRegistry.INSTANCE.schemaFor(message.getClass()).makeImmutable(message);
            message.markImmutable();
            message = this.instance;
        }
        // The clone shares the frozen instance, so either builder must call ensureMutable before
        // editing, which makes its own copy.
        builder.instance = message;
        return builder;
    }
}
