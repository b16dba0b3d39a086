/*
 * Shared encoder instance whose encode never completes normally, with three frozen single-entry
 * field-number maps built once when the class loads.
 */
package unnamed;

/** Encoder that accepts no value: null fails after the context cast, anything else is rejected. */
public final class UnsupportedEncoder implements ObjectEncoder {

  public static final UnsupportedEncoder INSTANCE = new UnsupportedEncoder();

  static {
    PropertyMaps.freeze(
        PropertyMaps.singleton(ProtoField.class, new ProtoFieldValue(1, FieldPriority.DEFAULT)));
    PropertyMaps.freeze(
        PropertyMaps.singleton(ProtoField.class, new ProtoFieldValue(2, FieldPriority.DEFAULT)));
    PropertyMaps.freeze(
        PropertyMaps.singleton(ProtoField.class, new ProtoFieldValue(3, FieldPriority.DEFAULT)));
  }

  @Override
  public void encode(Object obj, Object context) {
    // A null value casts the context first, so a wrong context type throws ClassCastException
    // before the NullPointerException from throw null.
    if (obj == null) {
      EncoderContext ctx = (EncoderContext) context;
      throw null;
    }
    throw new ClassCastException();
  }
}
