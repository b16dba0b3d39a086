/*
 * Parcelable carrying a status code and a boolean flag, written with a9a helpers and read back by
 * the SafeParcelCreator in CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StatusFlagsParcelable extends n2 {
    public static final Parcelable.Creator<StatusFlagsParcelable> CREATOR = new SafeParcelCreator(10);
    public final boolean flag;
    public final int statusCode;

    public StatusFlagsParcelable(int status, boolean b) {
        this.statusCode = status;
        this.flag = b;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int position = a9a.o(parcel, 20293);
        a9a.n(parcel, 1, 4);
        parcel.writeInt(this.statusCode);
        a9a.n(parcel, 2, 4);
        // The boolean is stored as an int, 1 for true and 0 for false, so the reading side must
        // treat it as an int.
        parcel.writeInt(this.flag ? 1 : 0);
        // Receives the position returned by the opening a9a.o call, after the last value has been
        // written.
        a9a.p(parcel, position);
    }
}
