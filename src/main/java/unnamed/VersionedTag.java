/*
 * Parcelable pair of an int version and a string tag. Two instances are equal when both fields
 * match, and the pair is written to a parcel as two numbered fields inside an object header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class VersionedTag extends ParcelableBase{
    public static final Parcelable.Creator<VersionedTag> CREATOR = new TagCreator(2);

    public final int version;
    public final String tag;

    public VersionedTag(int v, String tag){
        this.version = v;
        this.tag = tag;
    }

    @Override
    public final boolean equals(Object obj){
        if(obj == this){
            return true;
        } else if(!(obj instanceof VersionedTag)){
            return false;
        } else {
            VersionedTag other = (VersionedTag)obj;
            return other.version == this.version && Objects2.equal(other.tag, this.tag);
        }
    }

    @Override
    public final int hashCode(){
        // Hashing on the version alone stays consistent with equals, because equal objects always
        // share a version; instances with the same version but different tags collide.
        return this.version;
    }

    @Override
    public final String toString(){
        int version = this.version;
        String tag = this.tag;
        // The builder is sized to the exact output length. Version 2 with tag "abc" gives 1 + 1 +
        // 3 = 5 characters, "2:abc", and a null tag prints as "null".
        int versionLength = String.valueOf(version).length();

        int tagLength = String.valueOf(tag).length();
        StringBuilder builder = new StringBuilder(versionLength + 1 + tagLength);
        builder.append(version).append(":").append((String)tag);

        return builder.toString();
    }

    @Override
    public final void writeToParcel(Parcel in, int flags){
        // Field 1 carries the version and field 2 the tag. The header opened here is closed with
        // its saved position only after both fields have been written.
        int headerPosition = ParcelWriter.beginObjectHeader(in, 20293);
        ParcelWriter.writeHeader(in, 1, 4);
        in.writeInt(this.version);
        ParcelWriter.writeString(in, 2, this.tag);
        ParcelWriter.finishObjectHeader(in, headerPosition);
    }
}
