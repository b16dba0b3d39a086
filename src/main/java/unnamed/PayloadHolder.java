/*
 * Wraps a Payload that must not be null; construction throws NullPointerException otherwise.
 */
package unnamed;

import java.util.Objects;

public final class PayloadHolder
{
	public final Payload delegate;

	public PayloadHolder(final Payload payload) {
		super();
		Objects.requireNonNull(payload);
		this.delegate = payload;
	}
}
