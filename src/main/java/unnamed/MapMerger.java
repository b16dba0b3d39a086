/*
 * Merges the second FieldMap into the first and returns the result. If the second map is empty,
 * the first is returned as is.
 */
package unnamed;

import java.util.AbstractMap;

public final class MapMerger {
    public static final FieldMap mergeMaps(Object obj, Object obj2) {
        FieldMap map = (FieldMap) obj;
        AbstractMap otherMap = (FieldMap) obj2;
        if (!otherMap.isEmpty()) {
            // An immutable first map is never written. An empty one is replaced by a fresh map,
            // and a non-empty one by a mutable copy.
            if (!map.mutable) {
                if (map.isEmpty()) {
                    map = new FieldMap();
                } else {
                    map = new FieldMap(map);
                    map.mutable = true;
                }
            }
            map.ensureMutable();
            if (!otherMap.isEmpty()) {
                map.putAll(otherMap);
            }
        }
        return map;
    }
}
