/*
 * Parcelable FIDO token binding value made of a status parsed from its name plus an optional
 * version string. The constructor turns an unknown status name into a propagated failure. Equality
 * and hashing use both fields, and writeToParcel writes the status name and version as fields 2
 * and 3 inside a safe-parcelable object header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.fido2.api.common.TokenBinding$UnsupportedTokenBindingStatusException;

import java.util.Arrays;

public final class TokenBindingStatus extends SafeParcelableBase {
    public static final Parcelable.Creator<TokenBindingStatus> CREATOR = new IndexedCreator(17);
    public final String version;
    public final BindingStatus status;

    static {
        new TokenBindingStatus(BindingStatus.SUPPORTED.toString(), (String) null);
        new TokenBindingStatus(BindingStatus.NOT_SUPPORTED.toString(), (String) null);
    }

    public TokenBindingStatus(String statusName, String version) {
        // A null name fails here before any parsing.
        Checks.checkNotNull(statusName);
        try {
            // Lets the checked exception be caught although fromString does not declare it.
            if (false) {
                throw (TokenBinding$UnsupportedTokenBindingStatusException) null;
            }
            this.status = BindingStatus.fromString(statusName);
        } catch (TokenBinding$UnsupportedTokenBindingStatusException e) {
            // A parsing failure is passed to Failures.propagate, and the throw after it ends this
            // path, so a failed parse never yields an object.
            Failures.propagate(e);
            throw null;
        }
        this.version = version;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof TokenBindingStatus)) {
            return false;
        }
        TokenBindingStatus tokenBindingStatus = (TokenBindingStatus) obj;
        // Null-tolerant comparison of both fields, matching hashCode, which hashes the same two
        // fields.
        return Equality.equal(this.status, tokenBindingStatus.status) && Equality.equal(this.version, tokenBindingStatus.version);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.status, this.version});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Fields are written between begin and finish, and the header position returned here is
        // what finishObjectHeader closes.
        int header = ParcelWriter.beginObjectHeader(parcel, 20293);
        // The status goes out as its string name, the same form the constructor parses back.
        ParcelWriter.writeString(parcel, 2, this.status.toString());
        ParcelWriter.writeString(parcel, 3, this.version);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
