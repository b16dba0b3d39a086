/*
 * Holds one value of protobuf type g; loading the class first runs ProtoSupport.ensureInitialized.
 */
package unnamed;

public final class ByteStringHolder implements MessageParser {
    public final com.google.protobuf.g data;

    static {
        ProtoSupport.ensureInitialized();
    }

    public ByteStringHolder(com.google.protobuf.g byteString) {
        this.data = byteString;
    }
}
