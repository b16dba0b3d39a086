/*
 * A name paired with two lists, each passed through FrozenList.copyOf. The index argument is
 * ignored, and toString shows the class and name.
 */
package unnamed;

import java.util.ArrayList;

public final class NamedLists {
    public final String name;
    public final FrozenList entries;
    public final FrozenList extras;

    public NamedLists(int index, String name, ArrayList entries, ArrayList extras) {
        this.name = name;
        this.entries = FrozenList.copyOf(entries);
        this.extras = FrozenList.copyOf(extras);
    }

    @Override
    public String toString() {
        return this.getClass().getName() + "(" + this.name + ")";
    }
}
