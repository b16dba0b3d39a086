/*
 * Makes the protected ArrayList.removeRange public so callers can drop an index range in one call.
 */
package unnamed;

import java.util.ArrayList;

public final class ExposedArrayList extends ArrayList {

    @Override
    public final void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
    }
}
