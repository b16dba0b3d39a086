/*
 * Wraps one boolean as an immutable Parcelable value whose equality and hash depend only on that
 * flag, and writes it to a Parcel as one int field inside an object header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class BooleanValue extends ParcelableBase {
    public final boolean value;
    public static final Parcelable.Creator<BooleanValue> CREATOR = new ParcelCreatorFactory(7);

    public BooleanValue(boolean value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof BooleanValue) {
            BooleanValue booleanValue = (BooleanValue) other;
            return this.value == booleanValue.value;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Boolean.valueOf(value)});
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int i1 = ParcelWriter.beginObjectHeader(dest, 20293);
        ParcelWriter.writeHeader(dest, 1, 4);
        // True is written as 1 and false as 0, and the position returned by beginObjectHeader must
        // be handed back to finishObjectHeader.
        dest.writeInt(value ? 1 : 0);
        ParcelWriter.finishObjectHeader(dest, i1);
    }
}
