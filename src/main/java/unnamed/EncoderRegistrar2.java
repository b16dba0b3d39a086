/*
 * Exposes a shared Encoder singleton. Loading the class builds three Message field descriptors
 * through DataEncoders, and encode ends every call in an exception instead of writing anything.
 */
package unnamed;

public final class EncoderRegistrar2
    implements Encoder
{

    public static final EncoderRegistrar2 INSTANCE = new EncoderRegistrar2();

    // Field descriptors for the tags 1 to 3.
    static 
    {
        DataEncoders.buildField(DataEncoders.withProperty(Message.class, new ExtensionEntry(1, DefaultEncoding.DEFAULT)));
        DataEncoders.buildField(DataEncoders.withProperty(Message.class, new ExtensionEntry(2, DefaultEncoding.DEFAULT)));
        DataEncoders.buildField(DataEncoders.withProperty(Message.class, new ExtensionEntry(3, DefaultEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj1)
    {
        // A null obj reaches throw null, which raises NullPointerException; any other obj raises
        // ClassCastException.
        if(obj == null)
        {
            Descriptor descriptor = (Descriptor)obj1;
            throw null;
        }
        throw new ClassCastException();
    }
}
