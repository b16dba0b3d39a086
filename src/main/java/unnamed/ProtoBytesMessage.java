/*
 * Adds nothing to AbstractLiteWrapper beyond exposing it as a ClientInfoOrBuilder.
 */
package unnamed;

public final class ProtoBytesMessage extends AbstractLiteWrapper implements ClientInfoOrBuilder
{
    public ProtoBytesMessage(final com.google.protobuf.g message) {
        super(message);
    }
}
