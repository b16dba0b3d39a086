/*
 * Encoder whose encode never returns normally, since every path throws.
 */
package unnamed;

public final class SchemaRegistrar3 implements Encoder {
   public static final SchemaRegistrar3 INSTANCE = new SchemaRegistrar3();

   @Override 
   public final void encode(Object value, Object context) {
      if (value == null) {
         Descriptor descriptor = (Descriptor)context;
         throw null;
      } else {
         throw new ClassCastException();
      }
   }

   static {
      Class<Message> type = Message.class;
      DefaultEncoding encoding = DefaultEncoding.DEFAULT;
      // The static initializer maps Message to an ExtensionEntry numbered 1 with the default
      // encoding.
      DataEncoders.mapOf(DataEncoders.entryOf(type, new ExtensionEntry(1, encoding)));
   }
}
