/*
 * Random-access list base that initializes BaseList with the flag false.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class AbstractImmutableList extends BaseList implements RandomAccess {
    protected AbstractImmutableList() {
        super(false);
    }
}
