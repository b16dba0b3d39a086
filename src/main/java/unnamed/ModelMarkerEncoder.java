/*
 * Singleton Encoder whose static block registers two encoding rules for ModelMarker, numbered 1
 * and 2, both with the default policy. encode throws on every input.
 */
package unnamed;

public final class ModelMarkerEncoder implements Encoder {
  public static final ModelMarkerEncoder INSTANCE = new ModelMarkerEncoder();

  @Override
  public final void encode(Object target, Object obj2) {
    // A null target throws a NullPointerException; any other target throws ClassCastException.
    if (target == null) {
      Descriptor text = (Descriptor) obj2;
      throw null;
    } else {
      throw new ClassCastException();
    }
  }

  static {
    Class<ModelMarker> cls = ModelMarker.class;
    
    DataEncoders.register(
      DataEncoders.withRule(cls, new EncodingRule(1, DefaultPolicy.DEFAULT))
    );

    DataEncoders.register(
      DataEncoders.withRule(cls, new EncodingRule(2, DefaultPolicy.DEFAULT))
    );
  }
}
