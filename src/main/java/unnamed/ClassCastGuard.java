/*
 * Encoder that never produces output. A null value casts the context to Builder and then throws a
 * NullPointerException through throw null. Any other value throws ClassCastException. The static
 * block builds two Adapter2 field descriptors, numbered 1 and 2, both with default priority.
 */
package unnamed;

public final class ClassCastGuard implements Encoder {
   public static final ClassCastGuard INSTANCE = new ClassCastGuard();

   @Override
   public final void encode(Object value, Object context) {
      if (value == null) {
         // If the context is non-null and not a Builder, this cast throws ClassCastException
         // before the throw below.
         Builder builder = (Builder) context;
         throw null;
      }

      throw new ClassCastException();
   }

   static {
      Class<Adapter2> type = Adapter2.class;
      EventPriority priority = EventPriority.DEFAULT;
      DataEncoders.descriptor(DataEncoders.annotation(type, new ProtoField(1, priority)));
      Class<Adapter2> type2 = Adapter2.class;
      EventPriority priority2 = EventPriority.DEFAULT;
      DataEncoders.descriptor(DataEncoders.annotation(type2, new ProtoField(2, priority2)));
   }
}
