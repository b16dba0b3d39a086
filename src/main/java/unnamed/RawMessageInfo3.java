/*
 * Holds a default instance, an info string and an object table, and decodes a flags integer from
 * the start of the info string; getSyntax reads two bits of those flags.
 */
package unnamed;

public final class RawMessageInfo3 {
    public final androidx.datastore.preferences.protobuf.a defaultInstance;
    public final String info;
    public final Object[] objects;
    public final int flags;

    public RawMessageInfo3(androidx.datastore.preferences.protobuf.e defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
        // A first char below 0xD800 is the whole value; otherwise each char at or above 0xD800
        // adds its low 13 bits, lower groups first, and the first char below 0xD800 supplies the
        // top bits. Example: 0xD801 then 0x0002 gives 0x1801 | (2 << 13) = 0x5801. An empty info
        // throws StringIndexOutOfBoundsException here.
        int next = info.charAt(0);
        if (next < 0xD800) {
            this.flags = next;
        } else {
            int result = next & 0x1fff;
            int shift = 13;
            int index = 1;
            while ((next = info.charAt(index++)) >= 0xD800) {
                result |= (next & 0x1fff) << shift;
                shift += 13;
            }
            this.flags = result | (next << shift);
        }
    }

    public SyntaxVersion getSyntax() {
        // Bit 1 is checked first, so flags 5 give PROTO2 even though bit 4 is also set.
        if ((flags & 1) != 0) {
            return SyntaxVersion.PROTO2;
        }
        if ((flags & 0x4) == 0x4) {
            return SyntaxVersion.EDITIONS;
        }
        return SyntaxVersion.PROTO3;
    }

}
