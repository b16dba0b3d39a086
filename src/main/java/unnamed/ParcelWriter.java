/*
 * Writes typed fields into a Parcel as tagged entries, each starting with a header int whose low
 * 16 bits are the field id and whose high 16 bits are the payload length. Fixed-size values put
 * the length straight into the header. Variable-size values write the marker 0xffff there,
 * followed by a length int that endHeader backpatches after the payload, so beginHeader and
 * endHeader must be paired around exactly one payload. Null values write nothing, leaving the
 * field out.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public abstract class ParcelWriter {

    public static void writeBoolean(Parcel parcel, int parcelableFlags, Boolean value) {
        if (value != null) {
            // Booleans are stored as a 4-byte int, 1 or 0.
            writeFixedSizeHeader(parcel, parcelableFlags, 4);
            parcel.writeInt(value ? 1 : 0);
        }
    }

    public static void writeBundle(Parcel parcel, int parcelableFlags, Bundle value) {
        if (value != null) {
            int index = beginHeader(parcel, parcelableFlags);
            parcel.writeBundle(value);
            endHeader(parcel, index);
        }
    }

    public static void writeByteArray(Parcel parcel, int parcelableFlags, byte[] value) {
        if (value != null) {
            int index = beginHeader(parcel, parcelableFlags);
            parcel.writeByteArray(value);
            endHeader(parcel, index);
        }
    }

    public static void writeByteArrayArray(Parcel parcel, int parcelableFlags, byte[][] values) {
        if (values != null) {
            int pos1 = beginHeader(parcel, parcelableFlags);
            int length = values.length;
            // Element count first, then each array through Parcel.writeByteArray, which adds its
            // own length.
            parcel.writeInt(length);
            int i = 0;
            while (i < length) {
                parcel.writeByteArray(values[i]);
                i++;
            }
            endHeader(parcel, pos1);
        }
    }

    public static void writeIBinder(Parcel parcel, int parcelableFlags, IBinder iBinder) {
        if (iBinder != null) {
            int index = beginHeader(parcel, parcelableFlags);
            parcel.writeStrongBinder(iBinder);
            endHeader(parcel, index);
        }
    }

    public static void writeIntArray(Parcel parcel, int parcelableFlags, int[] values) {
        if (values != null) {
            int index = beginHeader(parcel, parcelableFlags);
            parcel.writeIntArray(values);
            endHeader(parcel, index);
        }
    }

    public static void writeInteger(Parcel parcel, int parcelableFlags, Integer value) {
        if (value != null) {
            writeFixedSizeHeader(parcel, parcelableFlags, 4);
            parcel.writeInt(value);
        }
    }

    public static void writeLong(Parcel parcel, int parcelableFlags, Long value) {
        if (value != null) {
            writeFixedSizeHeader(parcel, parcelableFlags, 8);
            parcel.writeLong(value);
        }
    }

    public static void writeParcelable(Parcel parcel, int parcelableFlags, Parcelable parcelable, int flags) {
        if (parcelable != null) {
            int index = beginHeader(parcel, parcelableFlags);
            parcelable.writeToParcel(parcel, flags);
            endHeader(parcel, index);
        }
    }

    public static void writeString(Parcel parcel, int parcelableFlags, String str) {
        if (str != null) {
            int index = beginHeader(parcel, parcelableFlags);
            parcel.writeString(str);
            endHeader(parcel, index);
        }
    }

    /**
     * Takes the list before the field id, unlike the other writers.
     */
    public static void writeStringList(Parcel parcel, List strList, int parcelableFlags) {
        if (strList != null) {
            int index = beginHeader(parcel, parcelableFlags);
            parcel.writeStringList(strList);
            endHeader(parcel, index);
        }
    }

    public static void writeParcelableArray(Parcel parcel, int parcelableFlags, Parcelable[] values, int flags) {
        if (values != null) {
            int pos1 = beginHeader(parcel, parcelableFlags);
            int length = values.length;
            parcel.writeInt(length);
            int index = 0;
            while (index < length) {
                Parcelable parcelable = values[index];
                // A null element is just a 0 marker with no payload.
                if (parcelable == null) {
                    parcel.writeInt(0);
                } else {
                    int pos2 = parcel.dataPosition();
                    // This 1 is overwritten below with the element's byte length, measured from
                    // after the marker to the end of its data, so each present element is prefixed
                    // by its size.
                    parcel.writeInt(1);
                    int pos3 = parcel.dataPosition();
                    parcelable.writeToParcel(parcel, flags);
                    int pos4 = parcel.dataPosition();
                    parcel.setDataPosition(pos2);
                    parcel.writeInt(pos4 - pos3);
                    parcel.setDataPosition(pos4);
                }
                index++;
            }
            endHeader(parcel, pos1);
        }
    }

    public static void writeParcelableList(Parcel parcel, List list, int parcelableFlags) {
        if (list != null) {
            int pos1 = beginHeader(parcel, parcelableFlags);
            int length = list.size();
            parcel.writeInt(length);
            int index = 0;
            while (index < length) {
                Parcelable parcelable = (Parcelable) list.get(index);
                if (parcelable == null) {
                    parcel.writeInt(0);
                } else {
                    int pos2 = parcel.dataPosition();
                    parcel.writeInt(1);
                    int pos3 = parcel.dataPosition();
                    // Elements are always written with flags 0, since this method takes no flags
                    // parameter.
                    parcelable.writeToParcel(parcel, 0);
                    int pos4 = parcel.dataPosition();
                    parcel.setDataPosition(pos2);
                    parcel.writeInt(pos4 - pos3);
                    parcel.setDataPosition(pos4);
                }
                index++;
            }
            endHeader(parcel, pos1);
        }
    }

    public static void writeFixedSizeHeader(Parcel parcel, int field, int fieldLength) {
        // Example: field 3 with length 4 gives (4 << 16) | 3 = 0x00040003; a field id above 0xffff
        // would spill into the length bits.
        parcel.writeInt((fieldLength << 16) | field);
    }

    public static int beginHeader(Parcel parcel, int field) {
        // All high 16 bits set mark a length held in the next int; the 0 written after it is that
        // length's placeholder.
        parcel.writeInt(field | 0xffff0000);
        parcel.writeInt(0);
        // Returns the position just past the placeholder, which is where the payload begins.
        return parcel.dataPosition();
    }

    public static void endHeader(Parcel parcel, int startIndex) {
        int endIndex = parcel.dataPosition();
        // The placeholder sits 4 bytes before startIndex. Example: a payload from 8 to 20 writes
        // 12 at position 4, then returns to 20 so writing continues after the payload.
        parcel.setDataPosition(startIndex - 4);
        parcel.writeInt(endIndex - startIndex);
        parcel.setDataPosition(endIndex);
    }
}
