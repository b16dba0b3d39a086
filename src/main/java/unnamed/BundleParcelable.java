/*
 * Wraps one Bundle as a Parcelable: writeToParcel writes the bundle as field 1 inside an object
 * header, and CREATOR rebuilds instances when the parcel is read.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class BundleParcelable extends ParcelableBase {
    public static final Parcelable.Creator<BundleParcelable> CREATOR;
    public final Bundle bundle;

    static {
        CREATOR = new ParcelCreator(3);
    }

    public BundleParcelable(Bundle bundle) {
        super();
        this.bundle = bundle;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The value returned here must reach finishObjectHeader after the fields are written.
        int i2 = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeBundle(parcel, 1, this.bundle);
        ParcelWriter.finishObjectHeader(parcel, i2);
    }
}
