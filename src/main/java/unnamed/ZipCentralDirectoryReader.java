/*
 * Finds a zip archive's end-of-central-directory record by reading the tail of a file and scanning
 * backwards. It returns that record, with any trailing comment, as a little-endian buffer paired
 * with its absolute file offset. The result is null when the file is too short, no record matches,
 * or the size limit is out of range.
 */
package unnamed;

import android.util.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class ZipCentralDirectoryReader {
    /**
     * The second argument is the largest comment length to allow, and must lie in 0 to 65535; an
     * out-of-range value goes to Checks2.fail and then returns null.
     */
    public static Pair findCentralDirectory(RandomAccessFile randomAccessFile, int i) throws IOException {
        if (i >= 0 && i <= 65535) {
            long length = randomAccessFile.length();
            // 22 bytes is the fixed size of the record without a comment, so shorter files cannot
            // contain one.
            if (length < 22) {
                return null;
            }
            // Example: a 1000-byte file with a limit of 100 gives a 122-byte buffer read from
            // offset 878.
            int min = (int) Math.min(i, length - 22);
            ByteBuffer allocate = ByteBuffer.allocate(min + 22);
            allocate.order(ByteOrder.LITTLE_ENDIAN);
            // capacity holds the file offset of the buffer's first byte, and is later added to the
            // match position to form an absolute offset.
            long capacity = length - allocate.capacity();
            randomAccessFile.seek(capacity);
            randomAccessFile.readFully(allocate.array(), allocate.arrayOffset(), allocate.capacity());
            if (allocate.order() != ByteOrder.LITTLE_ENDIAN) {
                Checks2.fail("ByteBuffer byte order must be little endian");
                return null;
            }
            int capacity2 = allocate.capacity();
            int offset = -1;
            if (capacity2 >= 22) {
                int i2 = capacity2 - 22;
                int min2 = Math.min(i2, 65535);
                // scan backwards for the end-of-central-directory signature whose comment length fits
                for (int i3 = 0; i3 <= min2; i3++) {
                    // The loop counter is the comment length being tried, so the candidate record
                    // starts that many bytes before the last 22 bytes: in the example, 0 tests
                    // buffer offset 100.
                    int i4 = i2 - i3;
                    if (allocate.getInt(i4) == 101010256 && (allocate.getShort(i4 + 20) & 65535) == i3) {
                        offset = i4;
                        break;
                    }
                }
            }
            if (offset != -1) {
                ((Buffer) allocate).position(offset);
                // The slice starts at the record and runs to the end of the file, and gets
                // little-endian order again because slices default to big-endian.
                ByteBuffer slice = allocate.slice();
                slice.order(ByteOrder.LITTLE_ENDIAN);
                // In the example, a match with no comment returns the position 878 + 100 = 978.
                return Pair.create(slice, Long.valueOf(capacity + offset));
            }
        } else {
            Checks2.fail(StringUtils.repeat("maxCommentSize: ", i));
        }
        return null;
    }
}
