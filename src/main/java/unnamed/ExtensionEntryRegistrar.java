/*
 * Class loading builds and freezes three property maps for Message, one per entry id 1, 2 and 3,
 * each with the default encoding.
 */
package unnamed;

public final class ExtensionEntryRegistrar implements Encoder {
  public static final ExtensionEntryRegistrar INSTANCE = new ExtensionEntryRegistrar();

  static {
    DataEncoders.freeze(DataEncoders.propertyMap(Message.class,
            new ExtensionEntry(1, DefaultEncoding.DEFAULT)));

    DataEncoders.freeze(DataEncoders.propertyMap(Message.class,
            new ExtensionEntry(2, DefaultEncoding.DEFAULT)));

    DataEncoders.freeze(DataEncoders.propertyMap(Message.class,
            new ExtensionEntry(3, DefaultEncoding.DEFAULT)));
  }

  @Override
  public void encode(Object o, Object o2) {
    // A null first argument casts the second to Descriptor, then throws NullPointerException; a
    // non-null first argument throws ClassCastException instead.
    if(o == null) {
      Descriptor descriptor = (Descriptor) o2;
      throw null;
    }
    throw new ClassCastException();
  }
}
