/*
 * Keeps a whole byte array while handing the superclass a 25-byte copy of its start.
 */
package unnamed;

import java.util.Arrays;

public final class BytePrefix extends ByteSnapshot {
    public final byte[] data;

    public BytePrefix(byte[] bytes) {
        // Arrays.copyOfRange pads with zeros when the array holds fewer than 25 bytes, so the
        // superclass copy always has length 25.
        super(Arrays.copyOfRange(bytes, 0, 25));
        this.data = bytes;
    }

    @Override
    public final byte[] getBytes() {
        return this.data;
    }
}
