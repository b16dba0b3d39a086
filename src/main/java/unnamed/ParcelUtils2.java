/*
 * Holds a zero DEFAULT_FLAGS constant and a check that a Parcel was read to its end, which throws
 * BadParcelableException stating how many bytes remain unread.
 */
package unnamed;

import android.os.BadParcelableException;
import android.os.Parcel;

public abstract class ParcelUtils2 {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
        ParcelUtils2.class.getClassLoader();
    }
    public static void checkFullyConsumed(Parcel parcel) {
        int unread = parcel.dataAvail();
        if (unread > 0) {
            throw new BadParcelableException(
                    "Parcel data not fully consumed, " + "unread size: " + unread);
        }
    }
}
