/*
 * Parcelable holding a label and an AtomicLong counter. writeToParcel stores only the counter's
 * current value, and the parcel constructor wraps that value in a new AtomicLong.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.atomic.AtomicLong;

public final class CounterParcelable implements Parcelable {
  public static final Parcelable.Creator<CounterParcelable> CREATOR = new IndexedParcelCreator(9);
  public final AtomicLong counter;
  public final String label;

  /**
   * Fields are read in the order writeToParcel writes them, label first and then the counter.
   */
  public CounterParcelable(Parcel parcel) {
    this.label = parcel.readString();
    this.counter = new AtomicLong(parcel.readLong());
  }

  /**
   * A new instance starts its counter at zero.
   */
  public CounterParcelable(String str) {
    this.label = str;
    this.counter = new AtomicLong(0L);
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(this.label);
    parcel.writeLong(this.counter.get());
  }
}
