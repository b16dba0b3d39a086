/*
 * Keeps a ConfigMessageLite as its ServiceHandle delegate, given at construction.
 */
package unnamed;

public final class ServiceHandleHolder
{
	public final ServiceHandle delegate;

	public ServiceHandleHolder(final ConfigMessageLite configMessageLite) {
		super();
		this.delegate = configMessageLite;
	}
}
