/*
 * Encoder singleton whose class initialization builds seven property descriptors for Message,
 * tagged 1 through 7 with default encoding. Its encode method never returns normally: a null value
 * reaches throw null, which raises NullPointerException, and any other value throws
 * ClassCastException.
 */
package unnamed;

public final class ProtoMessageRegistry implements Encoder {
   public static final ProtoMessageRegistry INSTANCE = new ProtoMessageRegistry();

   static {
      // These builds run once, in tag order, when the class is first initialized, such as on first
      // use of INSTANCE.
      DataEncoders.build(DataEncoders.propertyOf(Message.class, new ExtensionEntry(1, DefaultEncoding.DEFAULT)));
      DataEncoders.build(DataEncoders.propertyOf(Message.class, new ExtensionEntry(2, DefaultEncoding.DEFAULT)));
      DataEncoders.build(DataEncoders.propertyOf(Message.class, new ExtensionEntry(3, DefaultEncoding.DEFAULT)));
      DataEncoders.build(DataEncoders.propertyOf(Message.class, new ExtensionEntry(4, DefaultEncoding.DEFAULT)));
      DataEncoders.build(DataEncoders.propertyOf(Message.class, new ExtensionEntry(5, DefaultEncoding.DEFAULT)));
      DataEncoders.build(DataEncoders.propertyOf(Message.class, new ExtensionEntry(6, DefaultEncoding.DEFAULT)));
      DataEncoders.build(DataEncoders.propertyOf(Message.class, new ExtensionEntry(7, DefaultEncoding.DEFAULT)));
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
