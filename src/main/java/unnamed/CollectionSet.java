/*
 * Set view of a given collection, with all behaviour inherited from j64.
 */
package unnamed;

import java.util.Collection;
import java.util.Set;

public final class CollectionSet extends ads_mobile_sdk.j64 implements Set {
    public CollectionSet(Collection<?> collection) {
        super(collection);
    }
}
