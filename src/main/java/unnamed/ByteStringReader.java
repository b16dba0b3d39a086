/*
 * LiteBuilder over a com.google.protobuf.g value, also exposed as a MessageView.
 */
package unnamed;

public final class ByteStringReader extends LiteBuilder implements MessageView {
    public ByteStringReader(com.google.protobuf.g data) {
        super(data);
    }
}
