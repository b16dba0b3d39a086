/*
 * Wraps a Bundle, reading its currency and value keys and any other extra, iterating over it, and
 * writing a copy of it into a Parcel.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

public final class MoneyBundle extends ParcelableBase implements Iterable {
    public final Bundle bundle;
    public static final Parcelable.Creator<MoneyBundle> CREATOR = new ParcelCreator(26);

    public MoneyBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public final String getCurrency() {
        return bundle.getString("currency");
    }

    public final Double getValue() {
        // Bundle.getDouble returns 0.0 when the key is absent or holds no double, so this result
        // is never null.
        return bundle.getDouble("value");
    }

    public final Bundle copyBundle() {
        return new Bundle(bundle);
    }

    public final Object getExtra(String key) {
        return bundle.get(key);
    }

    @Override
    public final String toString() {
        return bundle.toString();
    }

    @Override
    public final Iterator iterator() {
        return new BundleIterator(this);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // A copy of the bundle, not the field itself, is written as field 2 between the two header
        // calls.
        int i1 = ParcelWriter.beginObjectHeader(dest, 20293);
        ParcelWriter.writeBundle(dest, 2, copyBundle());
        ParcelWriter.finishObjectHeader(dest, i1);
    }
}
