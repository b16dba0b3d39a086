/*
 * Map.Entry view over a CompactMap that fixes the key at construction and caches the slot index
 * where the key was found. Value reads and writes go to the map's delegate map when one exists.
 * Otherwise refreshIndex finds the key again in the parallel key and value arrays first, so the
 * entry keeps working after the map moves or removes entries.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

public final class CompactHashEntry implements Map.Entry {
    public int index;
    public final Object key;
    public final CompactMap map;

    public CompactHashEntry(CompactMap compactMap, int index) {
        Objects.requireNonNull(compactMap);
        this.map = compactMap;
        this.key = compactMap.keyArray()[index];
        this.index = index;
    }

    // Re-resolves the index if the map has changed since it was last looked up.
    public void refreshIndex() {
        // The cached slot is reused only if it is in range and still holds an equal key; e.g. if
        // slot 3 now holds another key, the mismatch triggers indexOf.
        if (this.index == -1 || this.index >= this.map.size() || !Objects.equals(this.key, this.map.keyArray()[this.index])) {
            this.index = this.map.indexOf(this.key);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            if (Objects.equals(getKey(), entry.getKey()) && Objects.equals(getValue(), entry.getValue())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        Map delegate = this.map.delegateMap();
        if (delegate != null) {
            return delegate.get(this.key);
        }
        refreshIndex();
        // An index of -1 after refreshing means the key is no longer in the map, which reads as a
        // null value.
        if (this.index == -1) {
            return null;
        }
        return this.map.valueArray()[this.index];
    }

    @Override
    public final int hashCode() {
        Object key = getKey();
        Object value = getValue();
        int valueHash = 0;
        int hashCode = key == null ? 0 : key.hashCode();
        if (value != null) {
            valueHash = value.hashCode();
        }
        return hashCode ^ valueHash;
    }

    @Override
    public final Object setValue(Object obj) {
        Map delegate = this.map.delegateMap();
        Object key = this.key;
        if (delegate != null) {
            return delegate.put(key, obj);
        }
        refreshIndex();
        if (this.index == -1) {
            // With the key absent, setting a value adds it again through put and reports no
            // previous value.
            this.map.put(key, obj);
            return null;
        }
        Object previous = this.map.valueArray()[this.index];
        this.map.valueArray()[this.index] = obj;
        return previous;
    }

    @Override
    public final String toString() {
        String keyText = String.valueOf(getKey());
        String valueText = String.valueOf(getValue());
        int length = keyText.length();
        int length2 = valueText.length();
        StringBuilder sb = new StringBuilder(length + 1 + length2);
        sb.append(keyText);
        sb.append('=');
        sb.append(valueText);
        return sb.toString();
    }
}
