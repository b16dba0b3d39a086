/*
 * Packs a deferred call into one Runnable: kind picks the branch in run, which casts target and
 * argument to the types that branch expects and forwards them to one fixed handler, listener or
 * inline action. Each branch returns after its single piece of work, any kind not listed (above 28
 * or negative) falls to the default branch, and the fields are final, so an instance repeats the
 * same call every time it runs. Whoever builds an instance must pair kind with matching target and
 * argument types, or the casts in run throw ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.valrarix.notepad.TagHandler;
import com.valrarix.notepad.scanner.ScanTextActivity;
import com.valrarix.notepad.scanner.ScanTextIndexer;
import com.valrarix.notepad.settings.PreferenceSyncSubFragment;
import com.valrarix.notepad.v2home.V2HomeFragment;
import com.valrarix.richeditor2.RichEditText;
import com.valrarix.richeditor2.table.TableEditController;
import com.valrarix.richeditor2.table.TableSpan;
import com.valrarix.richeditor2.textRecognition.RecognizedTextDialog;
import com.google.android.material.button.MaterialButton;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.RewardedAd;
import com.unity3d.ads.RewardedOffersAd;
import com.unity3d.ads.RewardedOffersShowListener;
import com.unity3d.ads.RewardedShowListener;
import com.unity3d.ads.ShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsError;
import com.unity3d.ads.UnityAdsErrorKt;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;

public final class DispatchRunnable implements Runnable {
    /**
     * Second operand, whose type depends on kind.
     */
    public final Object argument;
    public final Object target;
    /**
     * Branch selector, 0 to 28 for the named cases; any other value runs the default branch.
     */
    public final int kind;

    public DispatchRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PreferenceSyncSubFragment.handleUri((PreferenceSyncSubFragment) this.target, (Uri) this.argument);
                return;
            case 1:
                PreferenceSyncSubFragment.handleFileNotFound((PreferenceSyncSubFragment) this.target, (FileNotFoundException) this.argument);
                return;
            case 2:
                PreferenceSyncSubFragment.handleIoError((PreferenceSyncSubFragment) this.target, (IOException) this.argument);
                return;
            case 3:
                PreferenceSyncSubFragment.handleSecurityError((PreferenceSyncSubFragment) this.target, (GeneralSecurityException) this.argument);
                return;
            case 4:
                PreferenceSyncSubFragment.handleError((PreferenceSyncSubFragment) this.target, (Exception) this.argument);
                return;
            case 5:
                JobProcessor processor = (JobProcessor) this.target;
                JobId jobId = (JobId) this.argument;
                // Listeners are notified while holding processor.lock, so code that also takes
                // that lock cannot change the list mid-loop; each listener gets onJobFinished with
                // false.
                synchronized (processor.lock) {
                    ArrayList listeners = processor.outerListeners;
                    int size = listeners.size();
                    int index = 0;
                    while (index < size) {
                        Object listener = listeners.get(index);
                        index++;
                        ((JobListener) listener).onJobFinished(jobId, false);
                    }
                }
                return;
            case 6:
                RecognizedTextDialog.restoreCopyButton((RecognizedTextDialog) this.target, (MaterialButton) this.argument);
                return;
            case 7:
                StreamingStore store = (StreamingStore) this.target;
                NetworkReachability reachability = (NetworkReachability) this.argument;
                OnlineStateTracker tracker = (OnlineStateTracker) store.onlineStateTracker;
                // Acts only when reachability disagrees with the tracked state: REACHABLE with
                // ONLINE, or UNREACHABLE with OFFLINE, is left alone, while REACHABLE seen during
                // OFFLINE or UNKNOWN, for example, goes on to the check below.
                if ((!reachability.equals(NetworkReachability.REACHABLE) || !tracker.state.equals(ConnectionState.ONLINE)) && (!reachability.equals(NetworkReachability.UNREACHABLE) || !tracker.state.equals(ConnectionState.OFFLINE))) {
                    // Nothing happens while networkEnabled is false.
                    if (store.networkEnabled) {
                        LogUtil.debug("RemoteStore", "Restarting streams for network reachability change.");
                        // The flag is cleared and streams stopped before the state becomes UNKNOWN
                        // and both streams are reset; startStreams runs last so the streams start
                        // again from that reset state.
                        store.networkEnabled = false;
                        store.stopStreams();
                        tracker.setState(ConnectionState.UNKNOWN);
                        ((PrimaryStream) store.primaryStream).reset();
                        ((SecondaryStream) store.secondaryStream).reset();
                        store.startStreams();
                        return;
                    }
                    return;
                }
                return;
            case 8:
                ReportSender sender = (ReportSender) this.target;
                CountDownLatch countDownLatch = (CountDownLatch) this.argument;
                // Asks the delivery runtime's uploader to send with the context raised to HIGHEST
                // priority; any Exception is swallowed, so the latch below is counted down whether
                // or not the upload call threw.
                try {
                    TransportHolder holder = sender.transport;
                    DeliveryPriority priority = DeliveryPriority.HIGHEST;
                    DeliveryContext deliveryContext = holder.context.withPriority(priority);
                    DeliveryRuntime.getInstance().uploader.upload(deliveryContext, 1);
                } catch (Exception ignored) {
                }
                countDownLatch.countDown();
                return;
            case 9:
                ((TypefaceCallback) this.target).onTypefaceLoaded((Typeface) this.argument);
                return;
            case 10:
                ShowListener rewardedShowListener = (RewardedShowListener) this.target;
                RewardedAd rewardedAd = (RewardedAd) this.argument;
                // With a null listener the failure is dropped; otherwise the listener gets an
                // internal show error whose code and message both come from
                // PUBLIC_ERROR_CODE_SHOW_INTERNAL.
                if (rewardedShowListener != null) {
                    rewardedShowListener.onFailed(rewardedAd, new UnityAdsError(ShowErrorCode.PUBLIC_ERROR_CODE_SHOW_INTERNAL.getNumber(), UnityAdsErrorKt.getShowErrorMsg(ShowErrorCode.PUBLIC_ERROR_CODE_SHOW_INTERNAL)));
                }
                return;
            case 11:
                ShowListener rewardedOffersShowListener = (RewardedOffersShowListener) this.target;
                RewardedOffersAd rewardedOffersAd = (RewardedOffersAd) this.argument;
                // Same handling as kind 10, for a rewarded-offers ad.
                if (rewardedOffersShowListener != null) {
                    rewardedOffersShowListener.onFailed(rewardedOffersAd, new UnityAdsError(ShowErrorCode.PUBLIC_ERROR_CODE_SHOW_INTERNAL.getNumber(), UnityAdsErrorKt.getShowErrorMsg(ShowErrorCode.PUBLIC_ERROR_CODE_SHOW_INTERNAL)));
                }
                return;
            case 12:
                RichEditText.invokeOpenTableCell((RichEditText) this.target, (TableSpan) this.argument);
                return;
            case 13:
                ScanTextActivity.onContextReady((ScanTextActivity) this.target, (Context) this.argument);
                return;
            case 14:
                ScanTextActivity.onResultsReady((ScanTextActivity) this.target, (List) this.argument);
                return;
            case 15:
                // Here the list is in target and the Context in argument, the reverse of most
                // branches.
                ScanTextIndexer.indexItems((Context) this.argument, (List) this.target);
                return;
            // Reports initialization as failed with INTERNAL_ERROR, using the string in argument
            // as the message.
            case 16:
                ((IUnityAdsInitializationListener) this.target).onInitializationFailed(UnityAds.UnityAdsInitializationError.INTERNAL_ERROR, (String) this.argument);
                return;
            case 17:
                TableEditController.runEdit((TableEditController) this.target, (Runnable) this.argument);
                return;
            case 18:
                TagHandler.attachTo((TagHandler) this.target, (EditText) this.argument);
                return;
            case 19:
                PoolTracker poolTracker = (PoolTracker) this.target;
                Object key = this.argument;
                // The key is checked for null before the lock is taken.
                Checks.checkNotNull(key);
                // Removal from the entries map, the queue and ReleaseRegistry happens under one
                // lock, so code taking the same lock never sees the key in some of these but not
                // the others.
                synchronized (((LockHolder) poolTracker.owner).lock) {
                    ((HashMap) poolTracker.entries).remove(key);
                    ((ConcurrentLinkedQueue) poolTracker.queue).remove(key);
                    ReleaseRegistry.INSTANCE.release(key);
                }
                return;
            case 20:
                // The permit is released only after the runnable returns.
                SerialRunner runner = (SerialRunner) this.target;
                ((Runnable) this.argument).run();
                ((Semaphore) runner.permits).release();
                return;
            case 21:
                ItemCallbackHolder callbackHolder = (ItemCallbackHolder) this.target;
                ItemEvent event = (ItemEvent) this.argument;
                ((ItemHandler) callbackHolder.handler).dispatch(event, 3);
                return;
            case 22:
                Runnable runnable = (Runnable) this.target;
                CompletionSignal signal = (CompletionSignal) this.argument;
                // The finally block completes the signal on both normal and exceptional exit of
                // the runnable.
                try {
                    runnable.run();
                    return;
                } finally {
                    signal.complete();
                }
            case 23:
                PairConsumer consumer = (PairConsumer) this.target;
                ValuePair pair = (ValuePair) this.argument;
                // Unpacks the pair into the consumer's two parameters.
                consumer.accept(pair.first, pair.second);
                return;
            // Reports a load failure for the string in argument with INVALID_ARGUMENT and a fixed
            // message.
            case 24:
                ((IUnityAdsLoadListener) this.target).onUnityAdsFailedToLoad((String) this.argument, UnityAds.UnityAdsLoadError.INVALID_ARGUMENT, "Unity Ads SDK failed to load due to invalid context");
                return;
            case 25:
                // Both the key and the receiver come from target; only the result list comes from
                // argument.
                KeyedRequest request = (KeyedRequest) this.target;
                ((ListReceiver) request.receiver).onResult((String) request.key, (List) this.argument);
                return;
            case 26:
                byte[] bytes = (byte[]) this.target;
                ParcelFileDescriptor.AutoCloseOutputStream autoCloseOutputStream = (ParcelFileDescriptor.AutoCloseOutputStream) this.argument;
                // Writes and flushes the whole byte array; an IOException from either is logged,
                // and the finally block closes the stream in every case, ignoring any error from
                // close.
                try {
                    autoCloseOutputStream.write(bytes);
                    autoCloseOutputStream.flush();
                } catch (IOException e) {
                    Log.e("JavaScriptEngineUtils", "Writing to outputStream failed", e);
                } finally {
                    try {
                        autoCloseOutputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                return;
            case 27:
                V2HomeFragment.handleText((V2HomeFragment) this.target, (String) this.argument);
                return;
            case 28:
                ViewTagger tagger = (ViewTagger) this.target;
                View[] views = (View[]) this.argument;
                // A tag key of -1 turns its step off; otherwise each view gets the current
                // System.nanoTime() under timestampTagKey.
                if (tagger.timestampTagKey != -1) {
                    for (View view : views) {
                        view.setTag(tagger.timestampTagKey, Long.valueOf(System.nanoTime()));
                    }
                }
                // Runs after stamping, so if both keys are equal the tag ends up null.
                if (tagger.clearTagKey != -1) {
                    for (View view : views) {
                        view.setTag(tagger.clearTagKey, null);
                    }
                }
                return;
            // Reached by every kind not listed above.
            default:
                ((ads_mobile_sdk.sa) this.target).onSuccess((LoadResult) this.argument);
                return;
        }
    }
}
