package unnamed;

/**
 * Encoder whose static initializer registers a tagged marker configuration.
 */
public final class ExperimentEncoderRegistrar implements DataEncoder {

  public static final ExperimentEncoderRegistrar INSTANCE = new ExperimentEncoderRegistrar();

  static {
    DataEncoders.register(
        DataEncoders.markerConfig(ElementMarker.class, new MarkerTag(1, MarkerEncoding.DEFAULT)));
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
