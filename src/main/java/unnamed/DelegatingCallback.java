/*
 * Implements four callback interfaces over a single delegate field, whose expected type depends on
 * the interface in use: an AnalyticsRecorder for onEvent, an ApplicationProvider for get, a
 * ParcelableRequest for accept and a PatternHolder for split. Each method casts the delegate on
 * entry, so an instance built for one role throws ClassCastException if called through another.
 */
package unnamed;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Iterator;
import java.util.regex.Matcher;

public final class DelegatingCallback implements AnalyticsEventListener, InstanceProvider, BiConsumerAction, CharSequenceSplitter {
    public Object delegate;

    public DelegatingCallback(Object delegate) {
        this.delegate = delegate;
    }

    public DelegatingCallback(){}

    @Override
    public void onEvent(String origin, String name, Bundle bundle) {
        AnalyticsRecorder recorder = (AnalyticsRecorder) delegate;
        // TextUtils.isEmpty treats null as empty, so a missing origin logs an "_err" event under
        // origin "auto" with the given bundle; any non-empty origin goes to CoroutineErrors.fail
        // instead.
        if (TextUtils.isEmpty(origin)) {
            recorder.logEvent("auto", "_err", bundle);
            return;
        }
        CoroutineErrors.fail("Unexpected call on client side");
    }
    @Override
    public final Object get() {
        return new ApplicationScope((Application) ((ApplicationProvider) delegate).provide());
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        try {
            ParcelableRequest request = (ParcelableRequest) delegate;
            ServiceClient client = (ServiceClient) obj;
            TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
            ServiceProxy service = (ServiceProxy) client.getService();
            TaskResultCallback resultCallback = new TaskResultCallback(1, taskCompletionSource);
            Parcel parcel = Parcel.obtain();
            // The parcel is written in a fixed order, interface token, then the callback binder,
            // then the request, and transact sends it with code 2; the token comes first because
            // Binder checks it before the rest is read.
            parcel.writeInterfaceToken(service.descriptor);
            int marker = ParcelWriter.initMarker;
            parcel.writeStrongBinder(resultCallback);
            ParcelWriter.writeParcelable(parcel, request);
            service.transact(parcel, 2);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Iterator split(RegexMatchSource regexMatchSource, CharSequence charSequence) {
        // The matcher over the input is placed in a new RegexMatchSource and handed to the
        // SplittingIterator together with the caller's source and a start value of 0.
        Matcher matcher = ((PatternHolder) delegate).pattern.matcher(charSequence);
        RegexMatchSource matchState = new RegexMatchSource();
        matchState.matcher = matcher;
        return new SplittingIterator(regexMatchSource, charSequence, matchState, 0);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as is; the
        // RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
