/*
 * Singleton Encoder whose class initializer builds four DataEncoders adapter entries for Adapter2,
 * with field numbers 1 to 4 and the default int encoding; its encode method never returns
 * normally.
 */
package unnamed;

public final class AdapterExtensionRegistrar implements Encoder {
    public static final AdapterExtensionRegistrar INSTANCE = new AdapterExtensionRegistrar();

    static {
        DataEncoders.build(DataEncoders.forAdapter(Adapter2.class, new ProtoField(1, IntEncoding.DEFAULT)));
        DataEncoders.build(DataEncoders.forAdapter(Adapter2.class, new ProtoField(2, IntEncoding.DEFAULT)));
        DataEncoders.build(DataEncoders.forAdapter(Adapter2.class, new ProtoField(3, IntEncoding.DEFAULT)));
        DataEncoders.build(DataEncoders.forAdapter(Adapter2.class, new ProtoField(4, IntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object target) {
        // A null value casts target to Descriptor and then throw null raises NullPointerException;
        // any other value gets ClassCastException.
        if (value == null) {
            Descriptor descriptor = (Descriptor) target;
            throw null;
        }
        throw new ClassCastException();
    }
}
