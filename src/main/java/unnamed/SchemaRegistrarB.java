/*
 * Registers ModelMarker rules 1 and 2 when the class loads. encode always throws:
 * NullPointerException for null input and ClassCastException for anything else.
 */
package unnamed;

public final class SchemaRegistrarB implements RecordEncoder {
   public static final SchemaRegistrarB INSTANCE = new SchemaRegistrarB();

   static {
      DataEncoders.build(DataEncoders.withRule(ModelMarker.class, new EncodingRule(1, DefaultPolicy.DEFAULT)));
      DataEncoders.build(DataEncoders.withRule(ModelMarker.class, new EncodingRule(2, DefaultPolicy.DEFAULT)));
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
