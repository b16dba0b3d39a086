/*
 * Codec for UIntValue that reuses the int codec through an inline descriptor named kotlin.UInt.
 * serialize writes the wrapped int unchanged, and deserialize wraps the decoded int again, so the
 * stored bits round-trip exactly.
 */
package unnamed;

public final class UIntSerializer implements Codec {
  public static final UIntSerializer INSTANCE;

  public static final InlineDescriptor descriptor;

  static {
    INSTANCE = new UIntSerializer();

    descriptor = InlineDescriptors.create(IntCodec.INSTANCE, "kotlin.UInt");
  }

  @Override
  public final Object deserialize(ValueDecoder decoder) {
    return new UIntValue(decoder.decodeInline(descriptor).decodeInt());
  }

  @Override
  public final TypeDescriptor getDescriptor() {
    return descriptor;
  }

  @Override
  public final void serialize(ValueEncoder encoder, Object value) {
    // The raw int is written as is, so unsigned values above Integer.MAX_VALUE appear as negative
    // ints on the wire.
    int x = ((UIntValue) value).data;
    encoder.encodeInline(descriptor).encodeInt(x);
  }
}
