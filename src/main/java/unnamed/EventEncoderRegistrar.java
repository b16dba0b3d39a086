/*
 * Encoder type whose class initialization registers three configurations for Message, tagged 1, 2
 * and 3, all with the default int encoding. Registration runs once, when the class is first
 * initialized, for example on first access to INSTANCE.
 */
package unnamed;

/**
 * Encoder whose static initializer registers three tagged configurations.
 */
public final class EventEncoderRegistrar implements DataEncoder {

  public static final EventEncoderRegistrar INSTANCE = new EventEncoderRegistrar();

  static {
    DataEncoders.register(DataEncoders.config(Message.class, new ProtoTag(1, IntEncoding.DEFAULT)));
    DataEncoders.register(DataEncoders.config(Message.class, new ProtoTag(2, IntEncoding.DEFAULT)));
    DataEncoders.register(DataEncoders.config(Message.class, new ProtoTag(3, IntEncoding.DEFAULT)));
  }

  // Encoding is not supported: every call throws.
  @Override
  public final void encode(Object data, Object context) {
    if (data == null) {
      EncodeContext encodeContext = (EncodeContext) context;
      throw null;
    }
    throw new ClassCastException();
  }
}
