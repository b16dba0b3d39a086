/*
 * Saved view state that adds one boolean to the superclass data, written as int 1 or 0 after it
 * and read back in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class BooleanSavedState extends SavedStateBase {
    public static final Parcelable.Creator<BooleanSavedState> CREATOR = new SavedStateCreator(24);
    public boolean flag;

    public BooleanSavedState(Parcelable parcelable) {
        super(parcelable);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.flag ? 1 : 0);
    }

    public BooleanSavedState(Parcel parcel) {
        super(parcel, 0);
        // Only the exact value 1 restores true; any other int reads as false.
        this.flag = parcel.readInt() == 1;
    }
}
