/*
 * Parcelable value holding a component, two flags, two int arrays and a count. writeToParcel
 * writes these as a tagged block, one tag per field, from 1 to 6.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableConfig extends ParcelableBase {
    public static final Parcelable.Creator<ParcelableConfig> CREATOR = new ParcelCreator(4);
    public final int count;
    public final int[] extraIds;
    public final int[] ids;
    public final ParcelableComponent params;
    public final boolean requireAuth;
    public final boolean allowGuest;

    public ParcelableConfig(ParcelableComponent params, boolean requireAuth, boolean allowGuest, int[] ids, int count, int[] extraIds) {
        this.params = params;
        this.requireAuth = requireAuth;
        this.allowGuest = allowGuest;
        this.ids = ids;
        this.count = count;
        this.extraIds = extraIds;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The start position returned here has to be passed to finishObject at the end to close
        // the block.
        int start = ParcelWriter.beginObject(parcel, 20293);
        ParcelWriter.writeParcelable(parcel, 1, this.params, i);
        // Each scalar field gets a header with its tag and a size of 4, followed by the int. The
        // booleans are written as 1 or 0.
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.requireAuth ? 1 : 0);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.allowGuest ? 1 : 0);
        // The int arrays use their own writer, which handles the header for them.
        ParcelWriter.writeIntArray(parcel, 4, this.ids);
        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(this.count);
        ParcelWriter.writeIntArray(parcel, 6, this.extraIds);
        ParcelWriter.finishObject(parcel, start);
    }
}
