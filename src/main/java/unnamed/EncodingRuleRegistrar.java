/*
 * Class loading builds and freezes property maps for ModelMarker with rules 1 and 2 under the
 * default policy.
 */
package unnamed;

public final class EncodingRuleRegistrar implements Encoder {
  public static final EncodingRuleRegistrar INSTANCE = new EncodingRuleRegistrar();

  static {
    DataEncoders.freeze(DataEncoders.propertyMapOf(ModelMarker.class,
            new EncodingRule(1, DefaultPolicy.DEFAULT)));

    DataEncoders.freeze(DataEncoders.propertyMapOf(ModelMarker.class,
            new EncodingRule(2, DefaultPolicy.DEFAULT)));
  }

  @Override
  public void encode(Object o, Object o2) {
    // A null first argument casts the second to Descriptor, then throws NullPointerException; a
    // non-null first argument throws ClassCastException.
    if(o == null) {
      Descriptor descriptor = (Descriptor) o2;
      throw null;
    }
    throw new ClassCastException();
  }
}
