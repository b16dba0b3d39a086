/*
 * Singleton encoder like the three-field one but with two tags: its static block builds
 * ProtobufField maps for tags 1 and 2 with DEFAULT encoding, passes each to DataEncoders.readOnly
 * and keeps neither result.
 */
package unnamed;

public final class TwoFieldEncoder implements Encoder {
    public static final TwoFieldEncoder INSTANCE;

    // Every input fails: null with a NullPointerException, anything else with a ClassCastException.
    @Override
    public void encode(Object object, Object object2) {
        if (object == null) {
            // The cast happens before the throw, so a second argument of the wrong type turns the
            // null case into a ClassCastException.
            EncoderContext context = (EncoderContext) object2;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        INSTANCE = new TwoFieldEncoder();
        Class<ProtobufField> annotationType = ProtobufField.class;
        ProtobufIntEncoding encoding = ProtobufIntEncoding.DEFAULT;
        DataEncoders.readOnly(DataEncoders.annotationMap(annotationType, new DefaultEncoding(1, encoding)));
        Class<ProtobufField> annotationType2 = ProtobufField.class;
        ProtobufIntEncoding encoding2 = ProtobufIntEncoding.DEFAULT;
        DataEncoders.readOnly(DataEncoders.annotationMap(annotationType2, new DefaultEncoding(2, encoding2)));
    }
}
