/*
 * Encoder singleton whose static block describes Message with tagged fields 1 to 4, each at
 * default priority, and builds each description. encode always throws: a non-null value raises
 * ClassCastException, and a null one goes through the context cast and then throw null.
 */
package unnamed;

public final class ServiceDescriptorRegistrar implements Encoder
{
	public static final ServiceDescriptorRegistrar INSTANCE = new ServiceDescriptorRegistrar();

	static {
		EncoderUtils.build(EncoderUtils.describe(Message.class, new TaggedField(1, FieldPriority.DEFAULT)));
		EncoderUtils.build(EncoderUtils.describe(Message.class, new TaggedField(2, FieldPriority.DEFAULT)));
		EncoderUtils.build(EncoderUtils.describe(Message.class, new TaggedField(3, FieldPriority.DEFAULT)));
		EncoderUtils.build(EncoderUtils.describe(Message.class, new TaggedField(4, FieldPriority.DEFAULT)));
	}
	
	@Override
    public final void encode(final Object o, final Object o2) {
		// Only a null value passes the message cast.
		if (o == null) {
			final EncoderContext encoderContext = (EncoderContext)o2;
			throw null;
		}
		throw new ClassCastException();
     }
}
