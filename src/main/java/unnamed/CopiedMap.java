/*
 * Builds a map that starts as a copy of another BaseMap's entries and answers lookups from its own
 * map.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class CopiedMap extends BaseMap {
    public CopiedMap(int ignored) {
        this(Defaults.EMPTY);
    }

    public CopiedMap(BaseMap original) {
        super();

        // These getClass calls throw NullPointerException on a null source or source map before
        // anything is copied.
        original.getClass();
        LinkedHashMap originalMap = original.map;
        originalMap.getClass();
        this.map.putAll(originalMap);
    }

    @Override
    public final Object get(SettingKey key) {
        return this.map.get(key);
    }
}
