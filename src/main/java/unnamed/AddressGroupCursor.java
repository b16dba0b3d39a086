/*
 * Holds a flat list of address entries built from address groups, plus an index into it, for
 * reading the current address, stepping forward or jumping to a known address. updateGroups
 * replaces the list and resets the index. With shared set, it alternates IPv4 addresses with all
 * other addresses; otherwise it keeps group order. append instead treats items as an Object array
 * and index as its element count.
 */
package unnamed;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AddressGroupCursor {

    public Object items;
    public int index;
    public boolean shared;

    public AddressGroupCursor() {
    }

    public AddressGroupCursor(MessageDigest messageDigests, int widths) {
        ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
        items = messageDigests;
        index = widths;
    }

    /**
     * Alternates elements starting with list1, then appends the longer list's leftover tail: [a1,
     * a2, a3] and [b1] give [a1, b1, a2, a3]. When either list is empty, the other list itself is
     * returned, not a copy.
     */
    public static List interleave(ArrayList list1, ArrayList list2) {
        if (list1.isEmpty()) {
            return list2;
        }
        if (list2.isEmpty()) {
            return list1;
        }

        var capacity = list1.size() + list2.size();
        var interleaved = new ArrayList(capacity);
        for (int i = 0; i < Math.max(list1.size(), list2.size()); i++) {
            if (i < list1.size()) {
                interleaved.add(list1.get(i));
            }
            if (i < list2.size()) {
                interleaved.add(list2.get(i));
            }
        }
        return interleaved;
    }

    public SocketAddress currentAddress() {
        if (!isValid()) {
            // If the error call returns, callers get null.
            ErrorsKt.error("Index is past the end of the address group list");
            return null;
        }
        return ((AddressEntry) ((List) items).get(index)).address;
    }

    /**
     * Never moves past the end. From index 1 of a two-entry list it moves to 2 and returns false,
     * and later calls return false without moving.
     */
    public boolean advance() {
        if (!isValid()) {
            return false;
        }
        index++;
        return isValid();
    }

    public boolean isValid() {
        return index < ((List) items).size();
    }

    public boolean seek(SocketAddress address) {
        // The first entry whose address equals the needle wins; when nothing matches, the index
        // stays where it was.
        Preconditions.checkNotNull(address, "needle");
        for (int i = 0; i < ((List) items).size(); i++) {
            if (((AddressEntry) ((List) items).get(i)).address.equals(address)) {
                index = i;
                return true;
            }
        }
        return false;
    }

    /** Update this with the list of groups. */
    public void updateGroups(AddressGroups addressGroups) {
        Preconditions.checkNotNull(addressGroups, "newGroups");

        List<AddressEntry> newList;
        if (shared) {
            // Only an InetSocketAddress holding an Inet4Address counts as IPv4; IPv6 and every
            // other address type go to the second list. movingTov4 is fixed by the first address
            // visited: v6a, v4a, v4b yields [v6a, v4a, v4b], while v4a, v6a, v6b yields [v4a, v6a,
            // v6b].
            ArrayList inet4Addresses = new ArrayList();
            ArrayList inet6Addresses = new ArrayList();
            Boolean movingTov4 = null;
            for (int i = 0; i < addressGroups.size(); i++) {
                AddressGroup s = (AddressGroup) addressGroups.get(i);
                for (int j = 0; j < s.addresses.size(); j++) {
                    SocketAddress address = (SocketAddress) s.addresses.get(j);
                    if (address instanceof InetSocketAddress) {
                        InetAddress inetAddress = ((InetSocketAddress) address).getAddress();
                        if (inetAddress instanceof Inet4Address) {
                            if (movingTov4 == null) {
                                movingTov4 = false;
                            }
                            inet4Addresses.add(new AddressEntry(s.attributes, address));
                            continue;
                        }
                    }
                    if (movingTov4 == null) {
                        movingTov4 = true;
                    }
                    inet6Addresses.add(new AddressEntry(s.attributes, address));
                }
            }

            // The address family seen first leads the interleaving.
            if (movingTov4 != null && movingTov4) {
                newList = interleave(inet6Addresses, inet4Addresses);
            } else {
                newList = interleave(inet4Addresses, inet6Addresses);
            }
        } else {
            newList = new ArrayList<>();
            for (int i = 0; i < addressGroups.size(); i++) {
                AddressGroup s = (AddressGroup) addressGroups.get(i);
                for (int j = 0; j < s.addresses.size(); j++) {
                    SocketAddress address = (SocketAddress) s.addresses.get(j);
                    newList.add(new AddressEntry(s.attributes, address));
                }
            }
        }

        // The index resets to zero even when the old current address is still in the new list.
        items = newList;
        index = 0;
    }

    public void append(Object element) {
        Object[] data = (Object[]) items;
        int currentCapacity = data.length;
        // index + 1 turns negative only when index is Integer.MAX_VALUE.
        int newSize = index + 1;
        if (newSize < 0) {
            Checks.fail("cannot store more than Integer.MAX_VALUE elements");
            return;
        }
        // With capacity 4 and index 4, five slots are needed, so the array grows to 2 + 4 + 1 = 7.
        // A full array always gains at least one slot.
        int newCapacity;
        if (newSize <= currentCapacity) {
            newCapacity = currentCapacity;
        } else {
            // grow by half, plus one
            newCapacity = (currentCapacity >> 1) + currentCapacity + 1;
            // still not enough space?
            if (newCapacity < newSize) {
                newCapacity = Integer.highestOneBit(index);
                newCapacity += newCapacity;
            }
            // overflowed
            if (newCapacity < 0) {
                newCapacity = Integer.MAX_VALUE;
            }
        }
        // copy when growing or when the array is shared
        if ((newCapacity > currentCapacity) || shared) {
            // Here shared marks the array as in use elsewhere, so it is copied once before the
            // first write and the flag is then cleared.
            items = Arrays.copyOf(data, newCapacity);
            shared = false;
        }
        ((Object[]) items)[index++] = element;
    }
}
