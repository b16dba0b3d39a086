/*
 * Immutable map from String keys to sorted runs of values, packed into one Object array. The first
 * offsets[0] slots hold entries whose values are ArrayMapView windows onto this map, and each
 * key's values follow as a contiguous run bounded by offsets. The two-argument constructor merges
 * two such maps in the manner of a merge sort step, walking keys by compareTo and merging the
 * value runs of shared keys by Orderings.VALUE_ORDER. Arrays are trimmed only when shouldCompact
 * finds enough unused space, and hashCode and toString are computed once through AbstractMap and
 * then cached.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ImmutableSortedArrayMap extends AbstractMap {

    public static final OrderingComparator keyOrder = new OrderingComparator(2);

    public static boolean shouldCompact(final int length, final int used) {
        // True when the array is longer than 16 and less than 90% of it is used: length 20 with 17
        // used gives 180 > 170, so it compacts, while 18 used gives 180 > 180, which fails.
        return length > 16 && length * 9 > used * 10;
    }

    // the first offsets[0] elements are the entries, the values of every key follow them
    public final Object[] values;
    public final int[] offsets;  // values for key i start at offsets[i]
    /**
     * entrySet hands out this single view for the whole life of the map.
     */
    public final ArrayMapView entryView = new ArrayMapView(this, -1);
    public Integer cachedHashCode = null;
    public String cachedString = null;

    @SuppressWarnings("unchecked")
    public ImmutableSortedArrayMap() {
        // With the empty list both loops run zero times, so the result is an empty map: values has
        // length 0, offsets is {0}, and shouldCompact(0, 0) keeps values as it is.
        List entries = Collections.EMPTY_LIST;
        for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
            throw DataEncoders.unexpectedElement(iterator);
        }

        int entryCount = entries.size();
        Object[] values = new Object[entryCount * 2];
        for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
            throw DataEncoders.unexpectedElement(iterator);
        }

        int[] offsets = new int[entryCount + 1];
        offsets[0] = entryCount;
        this.values = shouldCompact(values.length, offsets[0]) ? Arrays.copyOf(values, offsets[0]) : values;
        this.offsets = offsets;
    }

    @SuppressWarnings("unchecked")
    public ImmutableSortedArrayMap(
            final ImmutableSortedArrayMap map1, final ImmutableSortedArrayMap map2) {
        // map.offsets[size] is the end of that map's last run, which counts its entry slots plus
        // its values, so the sum is an upper bound on the merged array.
        final int entryCount = map1.size() + map2.size();
        final int valueLength = map1.offsets[map1.size()] + map2.offsets[map2.size()];
        Object[] newValues = new Object[valueLength];
        final int[] newOffsets = new int[entryCount + 1];
        newOffsets[0] = entryCount;  // every element but offsets[0] is set in the loop
        int valueI = entryCount;  // values are written after the entries
        int newOffsetI = 0;
        Entry entry1 = map1.getEntry(0);
        int i1 = 0;
        Entry entry2 = map2.getEntry(0);
        int i2 = 0;
        // getEntry returns null once a map is exhausted, and the loop ends when both are.
        while (entry1 != null || entry2 != null) {
            final int cmp;
            // An exhausted side always loses the comparison, so the other side's remaining entries
            // are copied in order.
            if (entry1 == null) {
                cmp = 1;
            } else if (entry2 == null) {
                cmp = -1;
            } else {
                final String key1 = (String) entry1.getKey();
                final String key2 = (String) entry2.getKey();
                cmp = key1.compareTo(key2);
            }
            // A key present in both maps becomes one entry whose run merges both value runs.
            if (cmp == 0) {
                i1++;
                i2++;
                final String key = (String) entry1.getKey();
                newValues[newOffsetI] = new AbstractMap.SimpleImmutableEntry(key, new ArrayMapView(this, newOffsetI));
                final ArrayMapView vs1 = (ArrayMapView) entry1.getValue();
                final ArrayMapView vs2 = (ArrayMapView) entry2.getValue();
                // Merge the two lists of values
                int vs1i = 0;
                int vs2i = 0;
                while (true) {
                    // The run that is used up loses each comparison, so the other run drains in
                    // order.
                    if (vs1i < vs1.end() - vs1.start() || vs2i < vs2.end() - vs2.start()) {
                        final int vscmp;
                        if (vs1i == vs1.end() - vs1.start()) {
                            vscmp = 1;
                        } else if (vs2i == vs2.end() - vs2.start()) {
                            vscmp = -1;
                        } else {
                            vscmp = Orderings.VALUE_ORDER.compare(vs1.map.values[vs1.start() + vs1i], vs2.map.values[vs2.start() + vs2i]);
                        }
                        final Object val;
                        if (vscmp < 0) {
                            val = vs1.map.values[vs1.start() + vs1i];
                            vs1i++;
                        } else {
                            val = vs2.map.values[vs2.start() + vs2i];
                            vs2i++;
                            // Equal values are written once, taken from map2, and both indices
                            // advance, so duplicates across the two maps collapse.
                            if (vscmp == 0) {
                                vs1i++;
                            }
                        }
                        newValues[valueI] = val;
                        valueI++;
                    } else {
                        // This entry's run ends where writing stopped.
                        newOffsets[newOffsetI + 1] = valueI;
                        break;
                    }
                }
                entry1 = map1.getEntry(i1);
                entry2 = map2.getEntry(i2);
            } else if (cmp < 0) {
                i1++;
                valueI = copyEntry(entry1, newOffsetI, valueI, newValues, newOffsets);
                entry1 = map1.getEntry(i1);
            } else {
                i2++;
                valueI = copyEntry(entry2, newOffsetI, valueI, newValues, newOffsets);
                entry2 = map2.getEntry(i2);
            }
            newOffsetI++;
        }
        // Duplicate keys leave unused entry slots; move the values down to close the gap.
        if (newOffsets[0] != newOffsetI) {
            // Example: map1 {a:[1,3]} and map2 {a:[2,3], b:[5]} give entryCount 3 and values
            // starting at index 3; a gets 1,2,3 and b gets 5, so newOffsetI ends at 2. nullCount
            // is 1, the offsets shift to {2,5,6}, and the values 1,2,3,5 move from index 3 down to
            // 2.
            final int nullCount = newOffsets[0] - newOffsetI;
            // Shift offsets
            for (int i = 0; i <= newOffsetI; i++) {
                newOffsets[i] -= nullCount;
            }
            Object[] shiftedValues = newValues;
            final int usedLength = newOffsets[newOffsetI];
            // When compacting, the entries are copied first and the values follow; otherwise the
            // values move within newValues, which arraycopy allows for overlapping ranges.
            if (shouldCompact(newValues.length, usedLength)) {
                shiftedValues = new Object[usedLength];
                System.arraycopy(newValues, 0, shiftedValues, 0, newOffsetI);
            }
            final int dstOffset = newOffsetI;
            final int length = usedLength - newOffsetI;
            System.arraycopy(newValues, entryCount, shiftedValues, dstOffset, length);
            newValues = shiftedValues;
        }
        values = newValues;
        // Only the first newOffsets[0] + 1 slots are meaningful, and the array is trimmed to them
        // only when shouldCompact agrees.
        offsets = shouldCompact(newOffsets.length, newOffsets[0] + 1)
                ? Arrays.copyOf(newOffsets, newOffsets[0] + 1)
                : newOffsets;
    }

    /**
     * Copies one entry's value run to valueIndex, writes a new entry at entryIndex bound to this
     * map, records the run's end in newOffsets[entryIndex + 1], and returns that end as the next
     * write position.
     */
    public final int copyEntry(
            final Entry entry,
            final int entryIndex,
            final int valueIndex,
            final Object[] newValues,
            final int[] newOffsets) {
        final ArrayMapView vs = (ArrayMapView) entry.getValue();
        final int length = vs.end() - vs.start();
        System.arraycopy(vs.map.values, vs.start(), newValues, valueIndex, length);
        final String key = (String) entry.getKey();
        newValues[entryIndex] = new AbstractMap.SimpleImmutableEntry(key, new ArrayMapView(this, entryIndex));
        final int end = valueIndex + length;
        newOffsets[entryIndex + 1] = end;
        return end;
    }

    @SuppressWarnings("unchecked")
    public final Entry getEntry(final int i) {
        // An index past the entry slots yields null, which the merge loop treats as that map being
        // exhausted.
        if (i < offsets[0]) {
            return (Entry) values[i];
        } else {
            return null;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Set entrySet() {
        return entryView;
    }

    @Override
    public final int hashCode() {
        // The hash is computed on the first call and reused on every later call.
        if (cachedHashCode == null) {
            cachedHashCode = super.hashCode();
        }
        return cachedHashCode;
    }

    @Override
    public final String toString() {
        if (cachedString == null) {
            cachedString = super.toString();
        }
        return cachedString;
    }
}
