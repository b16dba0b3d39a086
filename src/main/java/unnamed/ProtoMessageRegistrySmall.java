/*
 * Encoder singleton whose class initialization builds Message property descriptors tagged 1 to 3
 * with default encoding; encode always throws, a NullPointerException for a null value and a
 * ClassCastException otherwise.
 */
package unnamed;

public final class ProtoMessageRegistrySmall implements Encoder {
   public static final ProtoMessageRegistrySmall INSTANCE = new ProtoMessageRegistrySmall();

   static {
      DataEncoders.build(DataEncoders.propertyOf(Message.class, new ExtensionEntry(1, DefaultEncoding.DEFAULT)));
      DataEncoders.build(DataEncoders.propertyOf(Message.class, new ExtensionEntry(2, DefaultEncoding.DEFAULT)));
      DataEncoders.build(DataEncoders.propertyOf(Message.class, new ExtensionEntry(3, DefaultEncoding.DEFAULT)));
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
