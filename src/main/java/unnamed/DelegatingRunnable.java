/*
 * Each code in taskKind selects one action, and payload is cast to the type that action needs, so
 * a mismatched pair fails with ClassCastException when run. Most kinds forward a single call to
 * the payload. Kinds 2 and 17 run a storage transaction, then schedule a fresh DelegatingRunnable
 * of the same kind on the payload's queue and store the returned task on the payload. Kind 8 posts
 * itself again while a drag is still settling, and any kind outside 0 to 28 takes the default
 * connectivity-timeout path.
 */
package unnamed;

import android.print.PrintDocumentAdapter;

import com.applovin.impl.communicator.CommunicatorMessageImpl;
import com.applovin.impl.communicator.MessagingServiceImpl;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;
import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.adapter.NotesRecyclerViewAdapter;
import com.valrarix.notepad.ads.InterstitialManager;
import com.valrarix.notepad.core.noteManager.NoteManager2;
import com.valrarix.notepad.core.service.event.MultiColorEvent;
import com.valrarix.notepad.core.service.event.MultiDeleteEvent;
import com.valrarix.notepad.core.service.event.MultiPinEvent;
import com.valrarix.notepad.v2home.HomeViewModel;
import com.valrarix.notepad.v2home.LocalHomeRepository;
import com.valrarix.richeditor2.textRecognition.ImagePreviewDialogFragment;
import com.firebase.ui.auth.ui.InvisibleFragmentBase;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.listitem.ListItemLayout;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.ZipInputStream;

/**
 * Runs one of several deferred actions on {@code payload}, chosen by {@code taskKind}.
 */
public final class DelegatingRunnable implements Runnable {

    /**
     * Picks the branch in run. Each value from 0 to 28 has its own case, and any other value
     * reaches default.
     */
    public final int taskKind;
    /**
     * The object the chosen action works on. Its required type depends on taskKind, and kinds 2, 8
     * and 17 and the default branch also write fields on it.
     */
    public final Object payload;

    public DelegatingRunnable(Object payload, int taskKind) {
        this.taskKind = taskKind;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (taskKind){
            case 0:
                var viewModel = (HomeViewModel) payload;
                viewModel.refresh();
                break;
            case 5:
                var fragment = (InvisibleFragmentBase) payload;
                InvisibleFragmentBase.i(fragment);
                break;
            case 1:
                var dialogFragment = (ImagePreviewDialogFragment) payload;
                ImagePreviewDialogFragment.hideHintImmediately(dialogFragment);
                break;
            case 2:
                var token = (BackfillScheduler) payload;
                Object[] logArgs = new Object[1];
                IndexBackfillRunner backfiller = (IndexBackfillRunner) token.backfiller;
                // The transaction returns an Integer count, which is used only for the log line
                // below.
                Integer numDocumentsEncoded = (Integer) ((PersistenceLayer) backfiller.persistence).runTransaction("Backfill Indexes", new CallbackHub(backfiller, 2));
                logArgs[0] = numDocumentsEncoded;
                DebugLog.debug("IndexBackfiller", "Documents written: %s", logArgs);

                // Schedules the same backfill again 60000 ms (one minute) later with a new kind-2
                // runnable, so each run schedules the next one and token keeps the pending task.
                // An exception in the transaction above skips this step.
                token.task = ((TaskQueue) token.queue).enqueueAfterDelay(TimerKind.INDEX_BACKFILL, 60000L, new DelegatingRunnable(token, 2));
                break;
            case 28:
                var adapter = (NotesRecyclerViewAdapter) payload;
                NotesRecyclerViewAdapter.bindColorState(adapter);
                break;
            case 13:
                var event0 = (MultiColorEvent) payload;
                LocalHomeRepository.setMultiColor(event0);
                break;
            case 12:
                var event1 = (MultiDeleteEvent) payload;
                LocalHomeRepository.deleteNotes(event1);
                break;
            case 11:
                var event2 = (MultiPinEvent) payload;
                LocalHomeRepository.setPin(event2);
                break;
            case 10:
                var event3 = (ArrayList) payload;
                LocalHomeRepository.onNotesChange(event3);
                break;
            case 27:
                var listener = (NotepadApplication.OnShowAdCompleteListener) payload;
                listener.onShowAdComplete();
                break;
            case 4:
                var interstitialManager = (InterstitialManager) payload;
                InterstitialManager.retryLoad(interstitialManager);
                break;
            case 3:
                // The payload must be an AdHandle that is also a cr, or the second cast fails.
                var nativeAd = (AdHandle) payload;
                ((ads_mobile_sdk.cr) nativeAd).destroy();
                break;
            case 26:
                var callback =  (PrintDocumentAdapter.WriteResultCallback) payload;
                callback.onWriteCancelled();
                break;
            case 18:
                var materialButton =  (MaterialButton) payload;
                MaterialButton.b(materialButton);
                break;
            case 22:
                var communicatorMessage = (CommunicatorMessageImpl) payload;
                MessagingServiceImpl.d(communicatorMessage);
                break;
            case 21:
                var nativeAdView = (MaxNativeAdView) payload;
                MaxNativeAdView.c(nativeAdView);
                break;
            case 20:
                var adPlacer = (MaxAdPlacer) payload;
                MaxAdPlacer.c(adPlacer);
                break;
            case 19:
                // Reads field i from the payload and calls f only when that value is an instance
                // of i; any other value, including null, is skipped.
                var onPeriodChangeListener = ((com.google.android.material.timepicker.e) payload).i;
                if (onPeriodChangeListener instanceof com.google.android.material.timepicker.i) {
                    ((com.google.android.material.timepicker.i) onPeriodChangeListener).f();
                }
                break;
            case 17:
                var towerSync = (GarbageCollectionScheduler) payload;

                LocalDocumentStore store = (LocalDocumentStore) towerSync.store;
                GarbageCollector collector = (GarbageCollector) towerSync.collector;
                // Collection runs as one transaction. hasRun is set only after it returns, so a
                // throwing transaction leaves hasRun unchanged and skips the next scheduling.
                CollectionResults results = (CollectionResults) ((PersistenceLayer) store.persistence).runTransaction("Collect garbage", new TaskCallback(15, store, collector));
                towerSync.hasRun = true;

                TaskQueue queue = (TaskQueue) towerSync.queue;
                // Garbage collection repeats every 300000 ms (five minutes), and each round is
                // scheduled by the one before it.
                towerSync.task = queue.enqueueAfterDelay(TimerKind.GARBAGE_COLLECTION, 300000L, new DelegatingRunnable(towerSync, 17));
                break;
            case 16:
                PendingOperation operation = (PendingOperation) payload;
                operation.perform();
                break;
            case 15:
                StreamUtils.closeQuietly((ZipInputStream) payload);
                break;
            case 14:
                StreamUtils.closeQuietly((InputStream) payload);
                break;
            case 9:
                CancellableJob job = (CancellableJob) payload;
                if (job != null) {
                    // A null payload is allowed here and does nothing; cancel receives a null
                    // argument.
                    job.cancel(null);
                }
                break;
            case 8:
                var batchingTimer = (SettleTask) payload;
                // Clearing posted first lets the still-settling branch below post this task again,
                // because that branch posts only when posted is false.
                batchingTimer.posted = false;
                ListItemLayout layout = (ListItemLayout) batchingTimer.layout;
                var dragHelper = layout.a;
                if (dragHelper != null && dragHelper.continueSettling()) {
                    // Still settling: post this task again
                    int targetOffset = batchingTimer.targetOffset;
                    int targetState = batchingTimer.targetState;
                    batchingTimer.targetOffset = targetOffset;
                    batchingTimer.targetState = targetState;
                    if (!batchingTimer.posted) {
                        // Posts the runnable stored on the task, then marks it as posted so this
                        // branch cannot queue it twice before it runs.
                        layout.post((DelegatingRunnable) batchingTimer.runnable);
                        batchingTimer.posted = true;
                    }
                } else if (layout.k == 2) {
                    layout.h(batchingTimer.targetOffset, batchingTimer.targetState);
                }
                break;
            case 6:
                NoOpTarget target = (NoOpTarget) payload;
                // Only checks that the target is present
                target.getClass();
                break;
            case 7:
                DeferredAction action = (DeferredAction) payload;
                action.execute();
                break;
            case 24:
                var internalAdUnit = (InternalAdUnit) payload;
                internalAdUnit.release(true);
                break;
            case 25:
                var noteManager = (NoteManager2) payload;
                NoteManager2.processPending(noteManager);
                break;
            case 23:
                var task0 = (QueuedTask) payload;
                task0.execute();
                break;
            default:
                var tracker = (ConnectivityTracker) payload;
                // Cleared first, so the field is already null even if the check below throws.
                tracker.offlineTimer = null;
                // Only the UNKNOWN state is expected here; after the warning is logged,
                // updateState moves the tracker to OFFLINE.
                Invariants.check(tracker.state == ConnectivityState.UNKNOWN,
                        "Timer should be canceled if we transitioned to a different state.");
                Locale locale = Locale.ENGLISH;
                tracker.logOfflineWarning("Backend didn't respond within 10 seconds\n");
                tracker.updateState(ConnectivityState.OFFLINE);
                break;
        }
    }
}
