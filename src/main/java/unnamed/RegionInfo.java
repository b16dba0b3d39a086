/*
 * A parcelable value holding a score, a Rect region, a zpos list, a label and a content list, all
 * set once in the constructor. It is written as one block with a header, made of numbered fields.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class RegionInfo extends ParcelableBase {
    public static final Parcelable.Creator<RegionInfo> CREATOR = new ParcelCreator(2);
    public final List content;
    public final String label;
    public final Rect region;
    public final String score;
    public final List zpos;

    public RegionInfo(String score, Rect region, ArrayList zpos, String label, ArrayList content) {
        this.score = score;
        this.region = region;
        this.zpos = zpos;
        this.label = label;
        this.content = content;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // beginHeader returns a position that finishHeader needs after the last field. Fields 1 to
        // 5 are the ids a reader matches on, so renumbering one changes what a reader gets.
        int beginHeader = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.score);
        ParcelWriter.writeParcelable(parcel, 2, this.region, i);
        ParcelWriter.writeList(parcel, this.zpos, 3);
        ParcelWriter.writeString(parcel, 4, this.label);
        ParcelWriter.writeList(parcel, this.content, 5);
        ParcelWriter.finishHeader(parcel, beginHeader);
    }
}
