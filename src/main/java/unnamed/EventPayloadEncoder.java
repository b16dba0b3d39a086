/*
 * Encoder singleton for PageLoadEvent whose static block builds INSTANCE and registers four field
 * configurations, tags 1 to 4, each with default priority. encode accepts no value.
 */
package unnamed;

public final class EventPayloadEncoder implements ObjectEncoder {

  public static final EventPayloadEncoder INSTANCE;

  static {
    INSTANCE = new EventPayloadEncoder();
    // These registrations run once, in this order, when the class is first initialized and after
    // INSTANCE is assigned.
    EncoderUtils.register(
        EncoderUtils.fieldConfigFor(PageLoadEvent.class, new TaggedField(1, FieldPriority.DEFAULT)));
    EncoderUtils.register(
        EncoderUtils.fieldConfigFor(PageLoadEvent.class, new TaggedField(2, FieldPriority.DEFAULT)));
    EncoderUtils.register(
        EncoderUtils.fieldConfigFor(PageLoadEvent.class, new TaggedField(3, FieldPriority.DEFAULT)));
    EncoderUtils.register(
        EncoderUtils.fieldConfigFor(PageLoadEvent.class, new TaggedField(4, FieldPriority.DEFAULT)));
  }

  public EventPayloadEncoder() {}

  @Override
  public final void encode(Object marker, Object context) {
    // Not supported: a null value throws NullPointerException, anything else ClassCastException.
    if (marker == null) {
      final EncoderContext callback = (EncoderContext) context;
      throw null;
    }
    throw new ClassCastException();
  }
}
