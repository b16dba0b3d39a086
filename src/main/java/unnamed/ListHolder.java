/*
 * Process-wide singleton exposing two mutable lists, pending and active, for callers to share.
 */
package unnamed;

import java.util.ArrayList;

public final class ListHolder {
    public static final ListHolder INSTANCE = new ListHolder();
    public final ArrayList pending = new ArrayList();
    public final ArrayList active = new ArrayList();
}
