/*
 * Gives BaseList subclasses the RandomAccess marker, declaring fast indexed element access.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class AbstractRandomAccessList extends BaseList implements RandomAccess {
}
