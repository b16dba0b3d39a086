/*
 * Decides whether message info can be built for a class and builds it from that class's default
 * GeneratedMessageLite instance. Behaviour depends on type: only type 0, which DEFAULT uses,
 * supports any class.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;

public final class ProtoMessageInfoFactory implements MessageInfoFactory
{
	public static final ProtoMessageInfoFactory DEFAULT = new ProtoMessageInfoFactory(0);
    public final int type;
    
    public ProtoMessageInfoFactory(int type)
    {
    	this.type = type;
    }
    
    @Override
	public final boolean isSupported(Class clazz)
    {
        // Type 0 accepts GeneratedMessageLite and any subclass of it; every other type supports no
        // class.
        switch (type)
        {
            case 0:
            {
            	return GeneratedMessageLite.class.isAssignableFrom(clazz);
            }

            default:
            {
            	return false;
            }
        }
    }
	
    @Override
	public final MessageInfo2 messageInfoFor(Class clazz)
    {
		switch (type)
		{
			case 0:
            {
                if (GeneratedMessageLite.class.isAssignableFrom(clazz))
                {
                    // Failures while fetching the default instance or building its info are
                    // reported and end in a null result instead of an exception.
                    try
                    {
                    	GeneratedMessageLite defaultInstance = GeneratedMessageLite.getDefaultInstance(clazz.asSubclass(GeneratedMessageLite.class));
                        return (MessageInfo2)defaultInstance.buildMessageInfo();
                    }
                    catch (Exception e)
                    {
                        ErrorReporter2.report(new StringBuilder().append("Unable to get message info for ").append(clazz.getName()).toString(), (Throwable)e);
                    }
                }
                else
                {
                    // Unsupported classes also yield null, after Checks.fail is called.
                    Checks.fail(new StringBuilder().append("Unsupported message type: ").append(clazz.getName()).toString());
                    return null;
                }
                return null;
            }

            default:
            {
            	// Any type other than 0 throws here, matching isSupported, which returns false for
            	// such types.
            	throw new IllegalStateException("This should never be called.");
            }
		}
    }
}
