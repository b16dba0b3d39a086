/*
 * Registers Message property entries with tags 1, 2 and 3 once, when the class loads. encode never
 * returns normally: null input throws NullPointerException through throw null, and any other input
 * throws ClassCastException.
 */
package unnamed;

public final class SchemaRegistrarA implements RecordEncoder {
   public static final SchemaRegistrarA INSTANCE = new SchemaRegistrarA();

   static {
      // Each entry uses DefaultEncoding.DEFAULT.
      DataEncoders.build(DataEncoders.withProperty(Message.class, new ExtensionEntry(1, DefaultEncoding.DEFAULT)));
      DataEncoders.build(DataEncoders.withProperty(Message.class, new ExtensionEntry(2, DefaultEncoding.DEFAULT)));
      DataEncoders.build(DataEncoders.withProperty(Message.class, new ExtensionEntry(3, DefaultEncoding.DEFAULT)));
   }

   @Override
   public final void encode(Object value, Object context) {
      if (value == null) {
         Descriptor descriptor = (Descriptor)context;
         throw null;
      }
      throw new ClassCastException();
   }
}
