/*
 * Saved view state that adds one string to its parent's parcel. writeToParcel writes the parent
 * state first, and the Parcel constructor reads in that same order, so the two must change
 * together.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStringState extends SavedStateBase {

  public static final Parcelable.Creator<SavedStringState> CREATOR = new SavedStateCreator(11);

  public String text;

  @Override
  public void writeToParcel(Parcel out, int flags) {
    super.writeToParcel(out, flags);
    out.writeString(text);
  }

  public SavedStringState(Parcel in) {
    super(in, 0);
    text = in.readString();
  }

  /**
   * Leaves text null until it is assigned.
   */
  public SavedStringState(Parcelable superState) {
    super(superState);
  }
}
