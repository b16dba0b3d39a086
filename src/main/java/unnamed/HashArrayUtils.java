/*
 * Holds two groups of static helpers. The first maps a JSON element name to its index in a
 * descriptor and falls back to an alternative-name map that is built once per descriptor and
 * cached in the format's schema cache. The second manages the bucket table of a compact hash
 * structure, stored as a byte, short or int array chosen by size, and walks and unlinks chains
 * kept in a packed entries array.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import kotlinx.serialization.SerializationException;

public abstract class HashArrayUtils {
    public static final KeyframeCallback cache = new KeyframeCallback(10);

    /**
     * Returns the descriptor's own index unless that is -3, the not-found value, and alternative
     * names are enabled. Only then does it consult the cached alternative-name map, and it still
     * returns -3 when the name is absent there.
     */
    public static final int getIndex(ElementDescriptor descriptor, JsonFormat json, String name) {
        descriptor.getClass();
        json.getClass();
        name.getClass();
        validateDescriptor(json, descriptor);
        int index = descriptor.getElementIndex(name);
        if (index != -3 || !json.configuration.useAlternativeNames) {
            return index;
        }
        SchemaCache schemaCache = json.schemaCache;
        LazyFactory lazyFactory = new LazyFactory(7, descriptor, json);
        schemaCache.getClass();
        ConcurrentHashMap concurrentHashMap = schemaCache.entries;
        Map map = (Map) concurrentHashMap.get(descriptor);
        KeyframeCallback key = cache;
        Object obj = null;
        Object cached = map != null ? map.get(key) : null;
        if (cached != null) {
            obj = cached;
        }
        if (obj == null) {
            obj = lazyFactory.invoke();
            Object descriptorMap = concurrentHashMap.get(descriptor);
            if (descriptorMap == null) {
                descriptorMap = new ConcurrentHashMap(2);
                concurrentHashMap.put(descriptor, descriptorMap);
            }
            ((Map) descriptorMap).put(key, obj);
        }
        Integer integer = (Integer) ((Map) obj).get(name);
        if (integer != null) {
            return integer.intValue();
        }
        return -3;
    }

    /**
     * Does the same lookup, but an unknown name throws SerializationException quoting the serial
     * name, the name and the caller's suffix.
     */
    public static final int getIndexOrThrow(ElementDescriptor descriptor, JsonFormat json, String name, String suffix) {
        descriptor.getClass();
        json.getClass();
        name.getClass();
        int index = getIndex(descriptor, json, name);
        if (index != -3) {
            return index;
        }
        throw new SerializationException(descriptor.getSerialName() + " does not contain element with name '" + name + "'" + suffix);
    }

    public static final void validateDescriptor(JsonFormat json, ElementDescriptor descriptor) {
        descriptor.getClass();
        json.getClass();
        ValueEquality.areEqual(descriptor.getKind(), SerialKinds.ENUM);
    }

    /**
     * Valid sizes are powers of two from 2 to 2^30. Sizes up to 256 get a byte array, up to 65536
     * a short array, and larger ones an int array, so 512 yields short[512]. Sizes such as 0 or 3
     * go to throwIllegalArgument.
     */
    public static Object createHashArray(int tableSize) {
        if (tableSize < 2 || tableSize > 1073741824 || Integer.highestOneBit(tableSize) != tableSize) {
            int length = String.valueOf(tableSize).length();
            Checks2.throwIllegalArgument(MessageFormatting.compose(new StringBuilder(length + 41), tableSize, "must be power of 2 between 2^1 and 2^30: "));
            return null;
        }
        if (tableSize <= 256) {
            return new byte[tableSize];
        }
        if (tableSize <= 65536) {
            return new short[tableSize];
        }
        return new int[tableSize];
    }

    public static int readArrayValue(int index, Object obj) {
        if (obj instanceof byte[]) {
            // Masking reads slots as unsigned, so a stored byte 0xFF reads as 255 and a short
            // 0xFFFF reads as 65535.
            return ((byte[]) obj)[index] & 255;
        }
        return obj instanceof short[] ? ((short[]) obj)[index] & 65535 : ((int[]) obj)[index];
    }

    public static void writeArrayValue(int index, int value, Object obj) {
        // The narrowing casts keep only the low 8 or 16 bits, so a value must fit the array's
        // unsigned range to read back unchanged.
        if (obj instanceof byte[]) {
            ((byte[]) obj)[index] = (byte) value;
        } else if (obj instanceof short[]) {
            ((short[]) obj)[index] = (short) value;
        } else {
            ((int[]) obj)[index] = value;
        }
    }

    // Finds the entry for key/value, unlinks it from its bucket chain and returns its index, or -1.
    public static int findEntryIndex(Object key, Object value, int mask, Object table, int[] entries, Object[] keys, Object[] values) {
        // Table slots and chain links hold 1-based entry indexes, with 0 meaning empty or end of
        // chain. Each entries value packs the hash bits above mask with the next link below it.
        // For example, with mask 7, hash 0x2B picks bucket 3 and prefix 0x28.
        int hash = HashSmearing.smearedHash(key);
        int bucket = hash & mask;
        int next = readArrayValue(bucket, table);
        if (next == 0) {
            return -1;
        }
        int prefixMask = ~mask;
        int hashPrefix = hash & prefixMask;
        int previous = -1;
        while (true) {
            int entryIndex = next - 1;
            int entry = entries[entryIndex];
            int nextIndex = entry & mask;
            // The cheap prefix compare runs before equals. A null values array means only the key
            // has to match.
            if ((entry & prefixMask) == hashPrefix && Objects.equals(key, keys[entryIndex]) && (values == null || Objects.equals(value, values[entryIndex]))) {
                if (previous == -1) {
                    writeArrayValue(bucket, nextIndex, table);
                } else {
                    // Rewrites only the link bits of the previous entry and keeps its stored hash
                    // prefix.
                    entries[previous] = (nextIndex & mask) | (entries[previous] & prefixMask);
                }
                return entryIndex;
            }
            if (nextIndex == 0) {
                return -1;
            }
            previous = entryIndex;
            next = nextIndex;
        }
    }
}
