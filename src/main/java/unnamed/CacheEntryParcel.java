/*
 * Holds one cache entry's seven values and writes them into a Parcel as fields numbered 1 to 7, in
 * constructor order; CREATOR, like any Parcelable creator, rebuilds instances from a Parcel.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class CacheEntryParcel extends ParcelableBase {

    public static final Parcelable.Creator<CacheEntryParcel> CREATOR = new ParcelableCreator(15);
    public final long timestamp;
    /**
     * Unlike the other fields, payload and label are not final, so they can be replaced after
     * construction.
     */
    public byte[] payload;
    public final String tag;
    public final Bundle extras;
    public final int flags;
    public final long expiresAt;
    public String label;

    public CacheEntryParcel(long timestamp, byte[] payload, String tag, Bundle extras, int flags, long expiresAt, String label) {
        this.timestamp = timestamp;
        this.payload = payload;
        this.tag = tag;
        this.extras = extras;
        this.flags = flags;
        this.expiresAt = expiresAt;
        this.label = label;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The returned value goes to endObject, so all field writes must sit between those two
        // calls.
        int o = ParcelWriter.beginObject(parcel, 20293);

        // Fixed-size fields get a header of field number and byte size: 8 per long, 4 for the int.
        ParcelWriter.writeHeader(parcel, 1, 8);
        parcel.writeLong(this.timestamp);

        ParcelWriter.writeByteArray(parcel, 2, this.payload);

        ParcelWriter.writeString(parcel, 3, this.tag);

        ParcelWriter.writeBundle(parcel, 4, this.extras);

        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(this.flags);

        ParcelWriter.writeHeader(parcel, 6, 8);
        parcel.writeLong(this.expiresAt);

        ParcelWriter.writeString(parcel, 7, this.label);

        ParcelWriter.endObject(parcel, o);
    }
}
