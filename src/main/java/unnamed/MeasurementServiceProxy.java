/*
 * Forwards measurement calls to a remote binder. Every method takes a fresh Parcel from
 * obtainParcel, writes its arguments in a fixed order, and passes the Parcel with an integer code
 * to transactAndRecycle. That method and the binder given to the constructor come from the
 * inherited RemoteService. No method here returns a value, so any result comes back only through
 * the ResultCallback, EventListener or BatchUploadListener binders written into the Parcel. Each
 * method uses a different code, and writes follow a strict order and type, so reordering writes or
 * changing a code changes what the other side receives.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Holds no state of its own; everything it needs to send a call is inherited from RemoteService.
 */
public final class MeasurementServiceProxy extends RemoteService implements MeasurementService {
    /**
     * Writes the string before the long, the same layout endAdUnitExposure uses, so only the code
     * (23 here, 24 there) separates the two calls.
     */
    @Override
    public final void beginAdUnitExposure(String str, long j) {
        Parcel parcel = obtainParcel();
        parcel.writeString(str);
        parcel.writeLong(j);
        transactAndRecycle(parcel, 23);
    }

    /**
     * The Bundle goes through ParcelHelper.writeParcelable after both strings, giving the order
     * string, string, bundle.
     */
    @Override
    public final void clearConditionalUserProperty(String str, String str2, Bundle bundle) {
        Parcel parcel = obtainParcel();
        parcel.writeString(str);
        parcel.writeString(str2);
        ParcelHelper.writeParcelable(parcel, bundle);
        transactAndRecycle(parcel, 9);
    }

    @Override
    public final void endAdUnitExposure(String str, long j) {
        Parcel parcel = obtainParcel();
        parcel.writeString(str);
        parcel.writeLong(j);
        transactAndRecycle(parcel, 24);
    }

    /**
     * Only a callback binder is sent; the generated id, like the results of the other getters
     * below, arrives later through resultCallback and is never returned.
     */
    @Override
    public final void generateEventId(ResultCallback resultCallback) {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeBinder(parcel, resultCallback);
        transactAndRecycle(parcel, 22);
    }

    @Override
    public final void getCachedAppInstanceId(ResultCallback resultCallback) {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeBinder(parcel, resultCallback);
        transactAndRecycle(parcel, 19);
    }

    /**
     * Two strings precede the callback binder; as in getMaxUserProperties and getUserProperties,
     * the callback is written last.
     */
    @Override
    public final void getConditionalUserProperties(String str, String str2, ResultCallback resultCallback) {
        Parcel parcel = obtainParcel();
        parcel.writeString(str);
        parcel.writeString(str2);
        ParcelHelper.writeBinder(parcel, resultCallback);
        transactAndRecycle(parcel, 10);
    }

    @Override
    public final void getCurrentScreenClass(ResultCallback resultCallback) {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeBinder(parcel, resultCallback);
        transactAndRecycle(parcel, 17);
    }

    @Override
    public final void getCurrentScreenName(ResultCallback resultCallback) {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeBinder(parcel, resultCallback);
        transactAndRecycle(parcel, 16);
    }

    @Override
    public final void getGmpAppId(ResultCallback resultCallback) {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeBinder(parcel, resultCallback);
        transactAndRecycle(parcel, 21);
    }

    @Override
    public final void getMaxUserProperties(String str, ResultCallback resultCallback) {
        Parcel parcel = obtainParcel();
        parcel.writeString(str);
        ParcelHelper.writeBinder(parcel, resultCallback);
        transactAndRecycle(parcel, 6);
    }

    /**
     * The boolean is written with writeInt as 1 or 0, so z = true puts the int 1 between the
     * second string and the callback binder.
     */
    @Override
    public final void getUserProperties(String str, String str2, boolean z, ResultCallback resultCallback) {
        Parcel parcel = obtainParcel();
        parcel.writeString(str);
        parcel.writeString(str2);
        ClassLoader classLoader = ParcelHelper.classLoader;
        parcel.writeInt(z ? 1 : 0);
        ParcelHelper.writeBinder(parcel, resultCallback);
        transactAndRecycle(parcel, 5);
    }

    /**
     * objectWrapper is written with writeBinder while initializationParams goes through
     * writeParcelable, and the long is written last.
     */
    @Override
    public final void initialize(ObjectWrapper objectWrapper, InitializationParams initializationParams, long j) {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeBinder(parcel, objectWrapper);
        ParcelHelper.writeParcelable(parcel, initializationParams);
        parcel.writeLong(j);
        transactAndRecycle(parcel, 1);
    }

    /**
     * Same layout as initialize with a second long appended after the first, sent under code 60
     * instead of 1.
     */
    @Override
    public final void initializeWithElapsedTime(ObjectWrapper objectWrapper, InitializationParams initializationParams, long j, long j2) {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeBinder(parcel, objectWrapper);
        ParcelHelper.writeParcelable(parcel, initializationParams);
        parcel.writeLong(j);
        parcel.writeLong(j2);
        transactAndRecycle(parcel, 60);
    }

    /**
     * Seven values go out in order: two strings, the bundle, the two booleans as 1/0 ints, then
     * both longs. Swapping z with z2, or j with j2, raises no local error because the types match,
     * but the values would reach the receiver in each other's slots.
     */
    @Override
    public final void logEventWithElapsedTime(String str, String str2, Bundle bundle, boolean z, boolean z2, long j, long j2) {
        Parcel parcel = obtainParcel();
        parcel.writeString(str);
        parcel.writeString(str2);
        ParcelHelper.writeParcelable(parcel, bundle);
        parcel.writeInt(z ? 1 : 0);
        parcel.writeInt(z2 ? 1 : 0);
        parcel.writeLong(j);
        parcel.writeLong(j2);
        transactAndRecycle(parcel, 59);
    }

    @Override
    public final void logHealthData(int i, String str, ObjectWrapper objectWrapper, ObjectWrapper objectWrapper2, ObjectWrapper objectWrapper3) {
        Parcel parcel = obtainParcel();
        parcel.writeInt(5);
        parcel.writeString("Error with data collection. Data lost.");
        ParcelHelper.writeBinder(parcel, objectWrapper);
        ParcelHelper.writeBinder(parcel, objectWrapper2);
        ParcelHelper.writeBinder(parcel, objectWrapper3);
        transactAndRecycle(parcel, 33);
    }

    /**
     * The activity lifecycle methods share one layout: the ScionActivityInfo goes first through
     * writeParcelable and the long goes last. Only this method adds a Bundle between them, and
     * onActivitySaveInstanceStateByScionActivityInfo adds a callback binder there instead.
     */
    @Override
    public final void onActivityCreatedByScionActivityInfo(ScionActivityInfo scionActivityInfo, Bundle bundle, long j) {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeParcelable(parcel, scionActivityInfo);
        ParcelHelper.writeParcelable(parcel, bundle);
        parcel.writeLong(j);
        transactAndRecycle(parcel, 53);
    }

    @Override
    public final void onActivityDestroyedByScionActivityInfo(ScionActivityInfo scionActivityInfo, long j) {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeParcelable(parcel, scionActivityInfo);
        parcel.writeLong(j);
        transactAndRecycle(parcel, 54);
    }

    @Override
    public final void onActivityPausedByScionActivityInfo(ScionActivityInfo scionActivityInfo, long j) {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeParcelable(parcel, scionActivityInfo);
        parcel.writeLong(j);
        transactAndRecycle(parcel, 55);
    }

    @Override
    public final void onActivityResumedByScionActivityInfo(ScionActivityInfo scionActivityInfo, long j) {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeParcelable(parcel, scionActivityInfo);
        parcel.writeLong(j);
        transactAndRecycle(parcel, 56);
    }

    @Override
    public final void onActivitySaveInstanceStateByScionActivityInfo(ScionActivityInfo scionActivityInfo, ResultCallback resultCallback, long j) {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeParcelable(parcel, scionActivityInfo);
        ParcelHelper.writeBinder(parcel, resultCallback);
        parcel.writeLong(j);
        transactAndRecycle(parcel, 57);
    }

    @Override
    public final void onActivityStartedByScionActivityInfo(ScionActivityInfo scionActivityInfo, long j) {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeParcelable(parcel, scionActivityInfo);
        parcel.writeLong(j);
        transactAndRecycle(parcel, 51);
    }

    @Override
    public final void onActivityStoppedByScionActivityInfo(ScionActivityInfo scionActivityInfo, long j) {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeParcelable(parcel, scionActivityInfo);
        parcel.writeLong(j);
        transactAndRecycle(parcel, 52);
    }

    /**
     * The bundle comes before the callback binder and the long last, unlike the query methods
     * above, where the callback is the final write.
     */
    @Override
    public final void performAction(Bundle bundle, ResultCallback resultCallback, long j) {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeParcelable(parcel, bundle);
        ParcelHelper.writeBinder(parcel, resultCallback);
        parcel.writeLong(j);
        transactAndRecycle(parcel, 32);
    }

    /**
     * Registering and unregistering send the same listener binder under codes 35 and 36.
     * setEventInterceptor also sends an EventListener, but under code 34.
     */
    @Override
    public final void registerOnMeasurementEventListener(EventListener eventListener) {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeBinder(parcel, eventListener);
        transactAndRecycle(parcel, 35);
    }

    /**
     * Only the listener binder is written; because the method returns nothing, any outcome can
     * come back only through batchUploadListener.
     */
    @Override
    public final void retrieveAndUploadBatches(BatchUploadListener batchUploadListener) {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeBinder(parcel, batchUploadListener);
        transactAndRecycle(parcel, 58);
    }

    /**
     * The whole property travels inside the bundle, followed by the long.
     * clearConditionalUserProperty, by contrast, names its target with two strings.
     */
    @Override
    public final void setConditionalUserProperty(Bundle bundle, long j) {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeParcelable(parcel, bundle);
        parcel.writeLong(j);
        transactAndRecycle(parcel, 8);
    }

    /**
     * Puts the activity info first and the long last, as the lifecycle methods do, with the two
     * strings written between them.
     */
    @Override
    public final void setCurrentScreenByScionActivityInfo(ScionActivityInfo scionActivityInfo, String str, String str2, long j) {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeParcelable(parcel, scionActivityInfo);
        parcel.writeString(str);
        parcel.writeString(str2);
        parcel.writeLong(j);
        transactAndRecycle(parcel, 50);
    }

    /**
     * The flag is the only payload, written as the int 1 or 0.
     */
    @Override
    public final void setDataCollectionEnabled(boolean z) {
        Parcel parcel = obtainParcel();
        ClassLoader classLoader = ParcelHelper.classLoader;
        parcel.writeInt(z ? 1 : 0);
        transactAndRecycle(parcel, 39);
    }

    @Override
    public final void setEventInterceptor(EventListener eventListener) {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeBinder(parcel, eventListener);
        transactAndRecycle(parcel, 34);
    }

    /**
     * The value is written with writeBinder as an ObjectWrapper between the two strings and the
     * boolean flag, and is not flattened through writeParcelable. The flag is then written as 1 or
     * 0, followed by the long.
     */
    @Override
    public final void setUserProperty(String str, String str2, ObjectWrapper objectWrapper, boolean z, long j) {
        Parcel parcel = obtainParcel();
        parcel.writeString(str);
        parcel.writeString(str2);
        ParcelHelper.writeBinder(parcel, objectWrapper);
        parcel.writeInt(z ? 1 : 0);
        parcel.writeLong(j);
        transactAndRecycle(parcel, 4);
    }

    @Override
    public final void unregisterOnMeasurementEventListener(EventListener eventListener) {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeBinder(parcel, eventListener);
        transactAndRecycle(parcel, 36);
    }

    /**
     * Passes the binder, string and int unchanged to RemoteService, which supplies the
     * obtainParcel and transactAndRecycle used by every method.
     */
    public MeasurementServiceProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
