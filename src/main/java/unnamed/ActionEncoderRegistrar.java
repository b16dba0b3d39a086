/*
 * An ObjectEncoder singleton whose class initializer builds eight field descriptors for Annotated,
 * numbered 1 to 8, all in the default mode. Its encode method never returns normally: a null value
 * ends in a NullPointerException and any other value in a ClassCastException.
 */
package unnamed;

public final class ActionEncoderRegistrar implements ObjectEncoder {
    public static final ActionEncoderRegistrar INSTANCE = new ActionEncoderRegistrar();

    @Override
    public final void encode(Object value, Object context) {
        if (value == null) {
            EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        // Each build call runs once, when the class is first initialized; the eight calls differ
        // only in the Registration number, and their results are not stored in any field.
        EncoderUtils.build(EncoderUtils.registrationDescriptor(Annotated.class, new Registration(1, DefaultMode.DEFAULT)));
        EncoderUtils.build(EncoderUtils.registrationDescriptor(Annotated.class, new Registration(2, DefaultMode.DEFAULT)));
        EncoderUtils.build(EncoderUtils.registrationDescriptor(Annotated.class, new Registration(3, DefaultMode.DEFAULT)));
        EncoderUtils.build(EncoderUtils.registrationDescriptor(Annotated.class, new Registration(4, DefaultMode.DEFAULT)));
        EncoderUtils.build(EncoderUtils.registrationDescriptor(Annotated.class, new Registration(5, DefaultMode.DEFAULT)));
        EncoderUtils.build(EncoderUtils.registrationDescriptor(Annotated.class, new Registration(6, DefaultMode.DEFAULT)));
        EncoderUtils.build(EncoderUtils.registrationDescriptor(Annotated.class, new Registration(7, DefaultMode.DEFAULT)));
        EncoderUtils.build(EncoderUtils.registrationDescriptor(Annotated.class, new Registration(8, DefaultMode.DEFAULT)));
    }
}
