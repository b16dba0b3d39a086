/*
 * Registers three Message extension entries in DataEncoders when the class is initialized. The
 * entries are numbered 1 to 3 and use default number encoding. A single shared INSTANCE is exposed
 * as an Encoder.
 */
package unnamed;

public final class ProtoRegistrar2 implements Encoder {
  public static final ProtoRegistrar2 INSTANCE = new ProtoRegistrar2();

  @Override
  public final void encode(Object obj, Object ctx) {
    if(obj == null) {Descriptor desc = (Descriptor) ctx; throw null;}
    else throw new ClassCastException();
  }
  
  static {
    // Runs after INSTANCE is created, because static initializers execute in textual order.
    DataEncoders.register(DataEncoders.withExtension(Message.class, new ExtensionEntry(1, NumberEncoding.DEFAULT)));
    DataEncoders.register(DataEncoders.withExtension(Message.class, new ExtensionEntry(2, NumberEncoding.DEFAULT)));
    DataEncoders.register(DataEncoders.withExtension(Message.class, new ExtensionEntry(3, NumberEncoding.DEFAULT)));
  }
}
