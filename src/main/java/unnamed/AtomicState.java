/*
 * Holds a shared default SizeSpec and two atomic fields, a boolean starting false and a counter
 * starting at zero, which can be updated across threads without locks.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class AtomicState {

	public static final SizeSpec DEFAULT_SIZE = new SizeSpec(2);

	public final AtomicBoolean firstUse = new AtomicBoolean();

	public final AtomicInteger counter = new AtomicInteger();
}
