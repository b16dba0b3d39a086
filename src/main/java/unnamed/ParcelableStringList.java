/*
 * Parcelable value made of a required list, a flag and two strings. Equality and hashing cover all
 * four fields. writeToParcel writes them as fields numbered 1 to 4 inside one object header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ParcelableStringList extends SafeParcelableBase {
    public static final Parcelable.Creator<ParcelableStringList> CREATOR = new IndexedCreator(11);
    public final List items;
    public final boolean flag;
    public final String primaryText;
    public final String secondaryText;

    public ParcelableStringList(ArrayList items, boolean flag, String primaryText, String secondaryText) {
        // Only items is checked for null; either string may be null, and Arrays.hashCode accepts
        // null elements.
        Checks.checkNotNull(items);
        // The list is stored as given, so later changes by the caller show through equals,
        // hashCode and parceling.
        this.items = items;
        this.flag = flag;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ParcelableStringList)) {
            return false;
        }
        ParcelableStringList parcelableStringList = (ParcelableStringList) obj;
        if (this.flag != parcelableStringList.flag || !ObjectUtils.equal(this.items, parcelableStringList.items) || !ObjectUtils.equal(this.primaryText, parcelableStringList.primaryText) || !ObjectUtils.equal(this.secondaryText, parcelableStringList.secondaryText)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Object[] objArr = new Object[4];
        // The hash depends on the order flag, items, primary, secondary, so reordering these
        // entries changes every hash value.
        objArr[0] = Boolean.valueOf(this.flag);
        String primary = this.primaryText;
        String secondary = this.secondaryText;
        objArr[1] = this.items;
        objArr[2] = primary;
        objArr[3] = secondary;
        return Arrays.hashCode(objArr);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The position returned here must be passed to finishObjectHeader after all fields are
        // written, so that the header can be completed.
        int header = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeListField(parcel, this.items, 1);
        // Field 2 is declared with size 4, which the following writeInt fills with 1 or 0.
        ParcelWriter.writeFieldHeader(parcel, 2, 4);
        parcel.writeInt(this.flag ? 1 : 0);
        ParcelWriter.writeString(parcel, 3, this.primaryText);
        ParcelWriter.writeString(parcel, 4, this.secondaryText);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
