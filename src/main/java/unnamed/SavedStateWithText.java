/*
 * Saved-state parcelable that adds one text string after the fields written by SavedStateBase.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateWithText extends SavedStateBase {
    public static final Parcelable.Creator<SavedStateWithText> CREATOR = new SavedStateCreator(13);
    public String text;

    public SavedStateWithText(Parcel parcel, ClassLoader classLoader) {
        // The superclass reads its fields first, so text is read last, in the same order
        // writeToParcel uses.
        super(parcel, classLoader);
        this.text = parcel.readString();
    }

    @Override // unnamed.SavedStateBase, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(this.text);
    }

    /**
     * When built from a superstate, text stays null until it is assigned.
     */
    public SavedStateWithText(Parcelable parcelable) {
        super(parcelable);
    }
}
