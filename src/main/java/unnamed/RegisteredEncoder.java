/*
 * Registers three ProtobufAnnotation extensions, numbered 1 to 3 with the default encoding, once
 * when the class initializes, and exposes one shared encoder whose encode never returns normally.
 */
package unnamed;

public final class RegisteredEncoder implements Encoder {

    public static final RegisteredEncoder INSTANCE = new RegisteredEncoder();

    static {
        // Static initializers run in text order, so INSTANCE already exists when these
        // registrations run.
        DataEncoders.register(
                DataEncoders.extend(
                        ProtobufAnnotation.class,
                        new ExtensionEntry(
                                1,
                                DefaultEncoding.DEFAULT)));
        DataEncoders.register(
                DataEncoders.extend(
                        ProtobufAnnotation.class,
                        new ExtensionEntry(
                                2,
                                DefaultEncoding.DEFAULT)));
        DataEncoders.register(
                DataEncoders.extend(
                        ProtobufAnnotation.class,
                        new ExtensionEntry(
                                3,
                                DefaultEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object out, Object in) {
        // A null out throws NullPointerException after in is cast to SlotId, and any other out
        // throws ClassCastException without touching in.
        if(out == null) {
            SlotId descriptor = (SlotId) in;
            // Encoding always fails here.
            throw null;
        } else {
            throw new ClassCastException();
        }
    }
}
