package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.versionedparcelable.ParcelImpl;

import com.facebook.ads.internal.util.parcelable.WrappedParcelable;
import com.google.firebase.perf.metrics.Trace;

public final class ParcelCreator2 implements Parcelable.Creator {
    public final int type;

    public ParcelCreator2(final int type) {
        this.type = type;
    }

    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int type = this.type;
        Bundle bundle = null;
        byte[] bytes = null;
        String string = null;
        IReporter reporter = null;
        int intField = 0;
        switch (type) {
            default: {
                final int header = SafeParcelReader.readHeader(parcel);
                int secondIntField = 0;
                while (parcel.dataPosition() < header) {
                    final int fieldHeader = parcel.readInt();
                    final char c = (char)fieldHeader;
                    if (c != '\u0001') {
                        if (c != '\u0002') {
                            if (c != '\u0003') {
                                SafeParcelReader.skipField(parcel, fieldHeader);
                            }
                            else {
                                secondIntField = SafeParcelReader.readIntField(parcel, fieldHeader);
                            }
                        }
                        else {
                            bytes = SafeParcelReader.readBytesField(parcel, fieldHeader);
                        }
                    }
                    else {
                        intField = SafeParcelReader.readIntField(parcel, fieldHeader);
                    }
                }
                SafeParcelReader.finishHeader(parcel, header);
                return new ads_mobile_sdk.wz2(bytes, intField, secondIntField);
            }
            case 28: {
                final int header2 = SafeParcelReader.readHeader(parcel);
                while (parcel.dataPosition() < header2) {
                    final int fieldHeader = parcel.readInt();
                    final char c2 = (char)fieldHeader;
                    if (c2 != '\u0001') {
                        if (c2 != '\u0002') {
                            SafeParcelReader.skipField(parcel, fieldHeader);
                        }
                        else {
                            bytes = SafeParcelReader.readBytesField(parcel, fieldHeader);
                        }
                    }
                    else {
                        intField = SafeParcelReader.readIntField(parcel, fieldHeader);
                    }
                }
                SafeParcelReader.finishHeader(parcel, header2);
                return new ads_mobile_sdk.v11(bytes, intField);
            }
            case 27: {
                final int header3 = SafeParcelReader.readHeader(parcel);
                while (parcel.dataPosition() < header3) {
                    final int fieldHeader = parcel.readInt();
                    final char c3 = (char)fieldHeader;
                    if (c3 != '\u0001') {
                        if (c3 != '\u0002') {
                            SafeParcelReader.skipField(parcel, fieldHeader);
                        }
                        else {
                            intField = SafeParcelReader.readIntField(parcel, fieldHeader);
                        }
                    }
                    else {
                        string = SafeParcelReader.readStringField(parcel, fieldHeader);
                    }
                }
                SafeParcelReader.finishHeader(parcel, header3);
                return new ads_mobile_sdk.ls0(string, intField);
            }
            case 26: {
                final int header4 = SafeParcelReader.readHeader(parcel);
                while (parcel.dataPosition() < header4) {
                    final int fieldHeader = parcel.readInt();
                    if ((char)fieldHeader != '\u0001') {
                        SafeParcelReader.skipField(parcel, fieldHeader);
                    }
                    else {
                        string = SafeParcelReader.readStringField(parcel, fieldHeader);
                    }
                }
                SafeParcelReader.finishHeader(parcel, header4);
                return new ads_mobile_sdk.fn0(string);
            }
            case 25: {
                return new WrappedParcelable(parcel);
            }
            case 24: {
                return new BooleanSavedState(parcel);
            }
            case 23: {
                return new Trace(parcel, false);
            }
            case 22: {
                parcel.getClass();
                final long longValue = parcel.readLong();
                final int intValue = parcel.readInt();
                return new GeoPoint(intValue, longValue);
            }
            case 21: {
                return new LongPair(parcel.readLong(), parcel.readLong());
            }
            case 20: {
                return new IntQuad(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt());
            }
            case 19: {
                return new ParcelPayloadE(parcel);
            }
            case 18: {
                final MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.outerX = parcel.readInt();
                markerOptions.outerY = parcel.readInt();
                final int xsCount = parcel.readInt();
                markerOptions.regionBoundsXs = xsCount;
                if (xsCount > 0) {
                    parcel.readIntArray(markerOptions.regionBoundsXsArr = new int[xsCount]);
                }
                final int ysCount = parcel.readInt();
                markerOptions.regionBoundsYs = ysCount;
                if (ysCount > 0) {
                    parcel.readIntArray(markerOptions.regionBoundsYsArr = new int[ysCount]);
                }
                markerOptions.forBoundsClipping = parcel.readInt() == 1;
                markerOptions.forBoundsRendering = parcel.readInt() == 1;
                markerOptions.forIsFull = parcel.readInt() == 1;
                markerOptions.buckets = parcel.readArrayList(Marker.class.getClassLoader());
                return markerOptions;
            }
            case 17: {
                final Marker marker = new Marker();
                marker.regionBoundsXs = parcel.readInt();
                marker.regionBoundsYs = parcel.readInt();
                marker.boundsClipping = parcel.readInt() == 1;
                final int arrayLength = parcel.readInt();
                if (arrayLength > 0) {
                    parcel.readIntArray(marker.regionBoundsXsArr = new int[arrayLength]);
                }
                return marker;
            }
            case 16: {
                final DateSelector dateSelector = new DateSelector();
                dateSelector.value = (Long) parcel.readValue(Long.class.getClassLoader());
                return dateSelector;
            }
            case 15: {
                return new ParcelPayloadD(parcel);
            }
            case 14: {
                final FloatParcel floatParcel = new FloatParcel(parcel);
                floatParcel.value = parcel.readFloat();
                return floatParcel;
            }
            case 13: {
                final BinderHolder binderHolder = new BinderHolder();
                final IBinder strongBinder = parcel.readStrongBinder();
                final int flag = BinderConstants.FLAG;
                if (strongBinder != null) {
                    final IInterface queryLocalInterface = strongBinder.queryLocalInterface(IReporter.DESCRIPTOR);
                    if (queryLocalInterface != null && queryLocalInterface instanceof IReporter) {
                        reporter = (IReporter)queryLocalInterface;
                    }
                    else {
                        final LocalBinderProxy proxy = new LocalBinderProxy();
                        reporter = proxy;
                        proxy.remote = strongBinder;
                    }
                }
                binderHolder.reporter = reporter;
                return binderHolder;
            }
            case 12: {
                final int header5 = SafeParcelReader.readHeader(parcel);
                while (parcel.dataPosition() < header5) {
                    final int fieldHeader = parcel.readInt();
                    if ((char)fieldHeader != '\u0002') {
                        SafeParcelReader.skipField(parcel, fieldHeader);
                    }
                    else {
                        bundle = SafeParcelReader.readBundleField(parcel, fieldHeader);
                    }
                }
                SafeParcelReader.finishHeader(parcel, header5);
                return new BundleHolder(bundle);
            }
            case 11: {
                final int readInt = parcel.readInt();
                final float readFloat = parcel.readFloat();
                return new RatingCompat(readInt, readFloat);
            }
            case 10: {
                return new ViewSavedState(parcel);
            }
            case 9: {
                return new ParcelPayloadC(parcel);
            }
            case 8: {
                return new SavedStateBase(parcel);
            }
            case 7: {
                return new PlaybackStateCompat(parcel);
            }
            case 6: {
                return new ParcelPayloadB(parcel);
            }
            case 5: {
                final ParcelableVolumeInfo parcelableVolumeInfo = new ParcelableVolumeInfo();
                parcelableVolumeInfo.a = parcel.readInt();
                parcelableVolumeInfo.c = parcel.readInt();
                parcelableVolumeInfo.d = parcel.readInt();
                parcelableVolumeInfo.e = parcel.readInt();
                parcelableVolumeInfo.b = parcel.readInt();
                return parcelableVolumeInfo;
            }
            case 4: {
                return new ParcelImpl(parcel);
            }
            case 3: {
                final IndexedParcel indexedParcel = new IndexedParcel(parcel);
                indexedParcel.index = parcel.readInt();
                return indexedParcel;
            }
            case 2: {
                final IndexedItem indexedItem = new IndexedItem();
                indexedItem.index = parcel.readInt();
                indexedItem.item = (ParcelItem) parcel.readParcelable(IndexedItem.class.getClassLoader());
                return indexedItem;
            }
            case 1: {
                return new ParcelPayloadA(parcel);
            }
            case 0: {
                return Month.create(parcel.readInt(), parcel.readInt());
            }
        }
    }

    @Override
    public final Object[] newArray(final int n) {
        switch (this.type) {
            default: {
                return new ads_mobile_sdk.wz2[n];
            }
            case 28: {
                return new ads_mobile_sdk.v11[n];
            }
            case 27: {
                return new ads_mobile_sdk.ls0[n];
            }
            case 26: {
                return new ads_mobile_sdk.fn0[n];
            }
            case 25: {
                return new WrappedParcelable[n];
            }
            case 24: {
                return new BooleanSavedState[n];
            }
            case 23: {
                return new Trace[n];
            }
            case 22: {
                return new GeoPoint[n];
            }
            case 21: {
                return new LongPair[n];
            }
            case 20: {
                return new IntQuad[n];
            }
            case 19: {
                return new ParcelPayloadE[n];
            }
            case 18: {
                return new MarkerOptions[n];
            }
            case 17: {
                return new Marker[n];
            }
            case 16: {
                return new DateSelector[n];
            }
            case 15: {
                return new ParcelPayloadD[n];
            }
            case 14: {
                return new FloatParcel[n];
            }
            case 13: {
                return new BinderHolder[n];
            }
            case 12: {
                return new BundleHolder[n];
            }
            case 11: {
                return new RatingCompat[n];
            }
            case 10: {
                return new ViewSavedState[n];
            }
            case 9: {
                return new ParcelPayloadC[n];
            }
            case 8: {
                return new SavedStateBase[n];
            }
            case 7: {
                return new PlaybackStateCompat[n];
            }
            case 6: {
                return new ParcelPayloadB[n];
            }
            case 5: {
                return new ParcelableVolumeInfo[n];
            }
            case 4: {
                return new ParcelImpl[n];
            }
            case 3: {
                return new IndexedParcel[n];
            }
            case 2: {
                return new IndexedItem[n];
            }
            case 1: {
                return new ParcelPayloadA[n];
            }
            case 0: {
                return new Month[n];
            }
        }
    }
}
