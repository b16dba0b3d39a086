/*
 * Codec for single bytes: serialize narrows any Number to a byte and writes it, deserialize reads
 * one byte back, and both share one primitive descriptor.
 */
package unnamed;

public final class ByteSerializer implements Codec {
    public static final ByteSerializer INSTANCE = new ByteSerializer();
    public static final PrimitiveDescriptor descriptor = new PrimitiveDescriptor("kotlin.Byte", PrimitiveKind.BYTE);

    @Override
    public final void serialize(ValueEncoder encoder, Object obj) {
        // Narrowing keeps only the low 8 bits, so 300 is written as 44.
        byte value = ((Number) obj).byteValue();
        encoder.getClass();
        encoder.encodeByte(value);
    }

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        decoder.getClass();
        return decoder.decodeByte();
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
