/*
 * Carries a name, a secret key and an enabled flag through Android Parcels. One constructor stores
 * only the flag and leaves name and key null. The other requires both strings non-empty and
 * validates the password.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableCredential implements ParcelableEntity {
    public static final Parcelable.Creator<ParcelableCredential> CREATOR = new ParcelCreator(3);
    public final boolean enabled;
    public final String key;
    public final String name;

    public ParcelableCredential(boolean isAuthenticationRequired) {
        this.enabled = isAuthenticationRequired;
        this.key = null;
        this.name = null;
    }

    public ParcelableCredential(String someKey, String password, boolean isAuthenticationRequired) {
        Checks.checkNotEmpty(someKey);
        Checks.checkNotEmpty(password);

        // The first argument becomes name and the second becomes key, the reverse of the field
        // order.
        this.name = someKey;
        this.key = password;
        // Runs after both fields are set; if it throws, construction fails and no object is
        // returned.
        InputValidator.validate(password);
        this.enabled = isAuthenticationRequired;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The int returned here must reach finishObject after every field write.
        int o = ParcelWriter.beginObject(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.name);
        ParcelWriter.writeString(parcel, 2, this.key);
        // The boolean has no dedicated writer: a header for field 3 with length 4 precedes a raw
        // int, 1 for true and 0 for false.
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.enabled ? 1 : 0);
        ParcelWriter.finishObject(parcel, o);
    }
}
