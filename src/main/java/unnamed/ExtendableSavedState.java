/*
 * A Parcelable saved state that carries a map from String keys to Bundles on top of its base
 * state. writeToParcel writes the entry count, then all keys as one string array, then all Bundles
 * as one typed array. The Parcel constructor reads them back in that same order and refills the
 * map pair by pair.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ExtendableSavedState extends SavedStateBase {
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new IndexedCreator(6);
    public final StateArray states;

    public ExtendableSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
        // The count read here sizes both arrays, so it must match what writeToParcel wrote ahead
        // of them.
        int size = parcel.readInt();
        String[] strArr = new String[size];
        parcel.readStringArray(strArr);
        Bundle[] bundleArr = new Bundle[size];
        parcel.readTypedArray(bundleArr, Bundle.CREATOR);
        this.states = new StateArray(size);
        for (int i = 0; i < size; i++) {
            this.states.put(strArr[i], bundleArr[i]);
        }
    }

    @Override
    public final String toString() {
        return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " states=" + this.states + "}";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        StateArray stateArray = this.states;
        int size = stateArray.size;
        parcel.writeInt(size);
        String[] strArr = new String[size];
        Bundle[] bundleArr = new Bundle[size];
        // Keys and values are copied by index into parallel arrays, so slot i of each array
        // belongs to the same entry.
        for (int i2 = 0; i2 < size; i2++) {
            strArr[i2] = (String) stateArray.keyAt(i2);
            bundleArr[i2] = (Bundle) stateArray.valueAt(i2);
        }
        parcel.writeStringArray(strArr);
        parcel.writeTypedArray(bundleArr, 0);
    }

    public ExtendableSavedState(Parcelable parcelable) {
        super(parcelable);
        // Wrapping a plain parent state starts with an empty map.
        this.states = new StateArray(0);
    }
}
