/*
 * Saved view state that stores a position and a float offset next to the parent's state in a
 * Parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

public final class ViewSavedState extends AbsSavedState {
    public static final Parcelable.Creator<ViewSavedState> CREATOR;
    public int position;
    public float offset;

    static {
        // Parcels are turned back into this class by the shared creator, which is given the
        // selector 10.
        CREATOR = new SavedStateCreator(10);
    }

    public ViewSavedState(Parcel parcel) {
        // The parent state comes first, and the reads must follow the write order below: the float
        // offset, then the int position.
        super(parcel.readParcelable(ViewSavedState.class.getClassLoader()));
        this.offset = parcel.readFloat();
        this.position = parcel.readInt();
    }

    public ViewSavedState(ParcelableState superState) {
        super(superState);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeFloat(this.offset);
        parcel.writeInt(this.position);
    }
}
