/*
 * Immutable CBOR map value that compares, hashes and prints itself by walking its ValueMap in
 * iteration order. The constructor works out the nesting depth from every key and value and
 * rejects anything deeper than eight levels, so depth() never changes after construction.
 * compareTo, hashCode and majorType share one major type derived from a fixed byte. toString
 * prints one entry per line with nested values indented.
 */
package unnamed;

import com.google.android.gms.internal.fido.zzhf;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class CborMap extends CborValue {

    public final ValueMap map;
    /**
     * One more than the deepest key or value; an empty map has depth 1.
     */
    public final int maxDepth;

    public CborMap(ValueMap map) throws zzhf {
        this.map = Objects.requireNonNull(map);
        int i = 0;
        Iterator<Map.Entry<CborValue, CborValue>> iterator = map.entrySet().elementIterator();
        while (iterator.hasNext()) {
            Map.Entry<CborValue, CborValue> entry = iterator.next();
            int keyDepth = entry.getKey().depth();
            if (i < keyDepth) {
                i = keyDepth;
            }
            int valueDepth = entry.getValue().depth();
            if (i < valueDepth) {
                i = valueDepth;
            }
        }
        // Example: if the deepest entry reports depth 7, maxDepth is 8 and passes; depth 8 would
        // give 9 and throw.
        maxDepth = i + 1;
        if (maxDepth > 8) {
            throw new zzhf("Exceeded cutoff limit for max depth of cbor value");
        }
    }

    @Override
    public final int depth() {
        return maxDepth;
    }

    @Override
    public final int compareTo(Object other) {
        CborValue otherValue = (CborValue) other;
        int otherType = otherValue.majorType();
        // Values of different major types are ordered by type number alone, before any content is
        // read.
        int thisType = typeOf((byte) -96);
        if (thisType != otherType) {
            return thisType - otherValue.majorType();
        }
        CborMap otherMap = (CborMap) otherValue;
        ValueMap thisMap = map;
        ValueMap thatMap = otherMap.map;
        int thisSize = thisMap.entries.size();
        int thatSize = thatMap.entries.size();
        // With equal types, the map with fewer entries sorts first, so {a:1} precedes {a:1,b:2}
        // without comparing entries.
        if (thisSize != thatSize) {
            return thisMap.entries.size() - thatMap.entries.size();
        }
        Iterator<Map.Entry<CborValue, CborValue>> thisIt = thisMap.entrySet().elementIterator();
        Iterator<Map.Entry<CborValue, CborValue>> thatIt = thatMap.entrySet().elementIterator();
        // Sizes are equal here, so both iterators run out together; entries are compared in pairs,
        // key before value, and the first difference decides.
        while (thisIt.hasNext() || thatIt.hasNext()) {
            Map.Entry<CborValue, CborValue> thisEntry = thisIt.next();
            Map.Entry<CborValue, CborValue> thatEntry = thatIt.next();
            int keyComparison = thisEntry.getKey().compareTo(thatEntry.getKey());
            if (keyComparison != 0) {
                return keyComparison;
            }
            int valueComparison = thisEntry.getValue().compareTo(thatEntry.getValue());
            if (valueComparison != 0) {
                return valueComparison;
            }
        }
        return 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        if (CborMap.class != other.getClass()) {
            return false;
        }
        CborMap otherMap = (CborMap) other;
        return map.equals(otherMap.map);
    }

    @Override
    public final int hashCode() {
        // The major type is constant for this class, so equal maps still give equal hashes,
        // matching equals, which compares the maps only.
        return Arrays.hashCode(new Object[]{Integer.valueOf(typeOf((byte) -96)), map});
    }

    @Override
    public final String toString() {
        ValueMap valueMap = map;
        if (valueMap.isEmpty()) {
            return "{}";
        }
        Map<String, String> stringMap = new LinkedHashMap<>();
        Iterator<Map.Entry<CborValue, CborValue>> it = valueMap.entrySet().elementIterator();
        while (it.hasNext()) {
            Map.Entry<CborValue, CborValue> entry = it.next();
            // Each nested line gains two spaces, so multi-line keys and values stay indented under
            // this map.
            stringMap.put(entry.getKey().toString().replace("\n", "\n  "),
                    entry.getValue().toString().replace("\n", "\n  "));
        }
        LineLimiter limiter = new LineLimiter(25);
        StringBuilder sb = new StringBuilder("{\n  ");
        try {
            JoinHelper.appendEntries(sb, stringMap.entrySet().iterator(), limiter);
        } catch (IOException ioException) {
            ExceptionHelper.propagate(ioException);
            // Reached only if propagate returns normally.
            return null;
        }
        return sb.append("\n}").toString();
    }

    @Override
    public final int majorType() {
        return typeOf((byte) -96);
    }
}
