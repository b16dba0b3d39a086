/*
 * Singleton encoder. Its static setup builds field descriptors for ModelMarker with tags 1 and 2,
 * both using the default number encoding.
 */
package unnamed;

public final class SchemaRegistrar implements Encoder {
    public static final SchemaRegistrar INSTANCE;

    static {
        SchemaRegistrar schemaRegistrar = new SchemaRegistrar();
        INSTANCE = schemaRegistrar;
        // Field descriptors for tags 1 and 2.
        Class<ModelMarker> markerClass = ModelMarker.class;
        NumberEncoding encoding = NumberEncoding.DEFAULT;
        FieldDescriptors.build(FieldDescriptors.describe(markerClass, new EncodingRule(1, encoding)));
        Class<ModelMarker> markerClass2 = ModelMarker.class;
        NumberEncoding encoding2 = NumberEncoding.DEFAULT;
        FieldDescriptors.build(FieldDescriptors.describe(markerClass2, new EncodingRule(2, encoding2)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        // encode never returns normally: a null first argument hits throw null, which raises
        // NullPointerException, and any other value raises ClassCastException.
        if (obj == null) {
            Descriptor descriptor = (Descriptor) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
