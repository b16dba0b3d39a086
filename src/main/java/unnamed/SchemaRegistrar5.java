/*
 * Encoder singleton whose class setup builds two DataEncoders configurations for Message, tagged 1
 * and 2, both with default encoding.
 */
package unnamed;

public final class SchemaRegistrar5 implements Encoder {
   public static final SchemaRegistrar5 INSTANCE = new SchemaRegistrar5();

   static {
      Class<Message> messageClass = Message.class;
      Encoding encoding = Encoding.DEFAULT;
      DataEncoders.build(DataEncoders.withProperty(messageClass, new ExtensionEntry(1, encoding)));
      Class<Message> otherMessageClass = Message.class;
      Encoding otherEncoding = Encoding.DEFAULT;
      DataEncoders.build(DataEncoders.withProperty(otherMessageClass, new ExtensionEntry(2, otherEncoding)));
   }

   /**
    * Never completes normally: a null value throws through throw null, and any other value throws
    * ClassCastException.
    */
   @Override
   public final void encode(Object value, Object target) {
      if(value == null) {
         Descriptor descriptor = (Descriptor)target;
         throw null;
      }

      throw new ClassCastException();
   }
}
