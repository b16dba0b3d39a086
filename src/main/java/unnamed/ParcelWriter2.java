/*
 * Reads and writes a Parcel as a run of blocks, each starting with an int length (header included)
 * and an int id. Writing goes through beginBlock, which fills in the previous block's length when
 * the next one begins. Reading goes through findKey, which hops from header to header between
 * position and endPosition and leaves the parcel just after the matching header. beginNested
 * creates a child over the current region that shares the parcel and the three maps.
 */
package unnamed;

import android.os.Parcel;
import android.util.SparseIntArray;

public final class ParcelWriter2 extends ParcelWriter {
    public final SparseIntArray offsets;
    public int openKey;
    public final Parcel parcel;
    public final int endPosition;
    public final int startPosition;
    public int position;
    public int blockSize;
    public final String tag;

    public ParcelWriter2(Parcel parcel, int position, int endPosition, String tag, JsonMap m1, JsonMap m2, JsonMap m3) {
        super(m1, m2, m3);
        this.offsets = new SparseIntArray();
        // -1 means no block is open yet, so the first beginBlock has nothing to fill in.
        this.openKey = -1;
        // Holds the id from the last header read, not a size; it is -1 until findKey reads a
        // header.
        this.blockSize = -1;
        this.parcel = parcel;
        this.startPosition = position;
        this.endPosition = endPosition;
        this.position = position;
        this.tag = tag;
    }

    public ParcelWriter2(Parcel parcel) {
        // Covers the parcel from its current position to the end of its data, with an empty tag.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new JsonMap(0), new JsonMap(0), new JsonMap(0));
    }

    @Override
    public final ParcelWriter2 beginNested() {
        int dataPosition = this.parcel.dataPosition();
        int position = this.position;
        // If this reader hasn't moved past its start, the child may run to this reader's end;
        // otherwise it stops at the next header, this.position.
        if (position == this.startPosition) {
            position = this.endPosition;
        }
        // The tag gains two spaces per nesting level.
        return new ParcelWriter2(this.parcel, dataPosition, position, this.tag + "  ", this.firstMap, this.secondMap, this.thirdMap);
    }

    @Override
    public final boolean findKey(int idx) {
        // Walk the (size, id) headers until the wanted id is reached or passed.
        while (this.position < this.endPosition) {
            // Checked before reading, so asking again for the current id returns at once and the
            // parcel stays after that header.
            if (this.blockSize == idx) {
                return true;
            }
            if (String.valueOf(this.blockSize).compareTo(String.valueOf(idx)) > 0) {
                return false;
            }
            Parcel parcel = this.parcel;
            parcel.setDataPosition(this.position);
            int size = parcel.readInt();
            this.blockSize = parcel.readInt();
            // The length includes the 8-byte header, so a header at 100 with length 40 moves
            // position to 140, the next header.
            this.position += size;
        }
        return this.blockSize == idx;
    }

    @Override
    public final void beginBlock(int idx) {
        int dataPosition;
        Parcel parcel;
        int i = this.openKey;
        SparseIntArray sparseIntArray = this.offsets;
        Parcel parcel2 = this.parcel;
        // Fill in the open block's length: if its slot is at 100 and data now ends at 160, it gets
        // 60, and the position is restored so writing continues at 160.
        if (i >= 0) {
            i = sparseIntArray.get(i);
            dataPosition = parcel2.dataPosition();
            parcel = parcel2;
            parcel.setDataPosition(i);
            parcel.writeInt(dataPosition - i);
            parcel.setDataPosition(dataPosition);
            parcel2 = parcel;
        }
        this.openKey = idx;
        // Records where this block's length slot lies so the next beginBlock can fill it in.
        sparseIntArray.put(idx, parcel2.dataPosition());
        // Placeholder length, overwritten when the next block begins.
        parcel2.writeInt(0);
        parcel = parcel2;
        dataPosition = idx;
        parcel.writeInt(dataPosition);
    }
}
