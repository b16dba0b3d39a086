package unnamed;

import java.util.AbstractMap;

public abstract class MapMerger2 {
    public static final MapFactory mapFactory = new MapFactory(23);

    // Puts the entries of the second map into the first, copying the first when it is not mutable.
    public static final MutableMap merge(Object first, Object second) {
        MutableMap mutableMap = (MutableMap) first;
        AbstractMap extra = (MutableMap) second;
        // An empty second map returns the first unchanged, with no copy made.
        if (!extra.isEmpty()) {
            if (!mutableMap.isMutable) {
                // The copy keeps the first map untouched when it is not mutable, so the caller
                // must use the return value.
                mutableMap = mutableMap.mutableCopy();
            }
            mutableMap.checkMutable();
            if (!extra.isEmpty()) {
                mutableMap.putAll(extra);
            }
        }
        return mutableMap;
    }
}
