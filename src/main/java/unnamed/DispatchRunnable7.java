/*
 * Runs one of 29 deferred actions on a stored target object, chosen by an integer kind fixed at
 * construction. Most branches cast the target and call a single method on it, so kind and target
 * type must match or run throws ClassCastException. A few branches carry their own logic: two
 * periodic maintenance jobs run a persistence transaction and then enqueue a new instance of this
 * class to repeat later, one branch drives a layout's settle animation by reposting itself, and
 * one marks an online-state tracker offline when its timer fires.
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
import com.valrarix.notepad.v2home.LocalHomeRepository;
import com.firebase.ui.auth.ui.InvisibleFragmentBase;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.listitem.ListItemLayout;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.ZipInputStream;

public final class DispatchRunnable7 implements Runnable {

    /**
     * Selects the switch branch in run; any value outside 0 to 28 falls to the default branch,
     * which expects a TimeoutTask.
     */
    public final int kind;
    /**
     * Object the chosen branch acts on; its runtime type must be the one that branch casts to.
     */
    public final Object target;

    public DispatchRunnable7(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                {
                    Object[] args = new Object[1];
                    IndexBackfillScheduler scheduler = (IndexBackfillScheduler) target;
                    IndexBackfiller backfiller = (IndexBackfiller) scheduler.backfiller;
                    // The backfill runs inside a named transaction, and the supplier's result is
                    // unboxed as the number of documents written, so it must return an Integer.
                    int documentsWritten = (Integer) ((Persistence) backfiller.persistence).runTransaction("Backfill Indexes", new ObjectSupplier(backfiller, 4));
                    args[0] = documentsWritten;
                    Logger.debug("IndexBackfiller", "Documents written: %s", args);
                    // schedules the next run
                    scheduler.backfillTask = ((AsyncQueue) scheduler.asyncQueue).enqueueAfterDelay(TimerId.INDEX_BACKFILL, 60000L, new DispatchRunnable7(scheduler, 0));
                    return;
                }
            case 1:
                ((ads_mobile_sdk.cr) (AdResource) target).destroy();
                return;
            case 2:
                InterstitialManager.runDeferred((InterstitialManager) target);
                return;
            case 3:
                InvisibleFragmentBase.i((InvisibleFragmentBase) target);
                return;
            case 4:
                {
                    ((RetainedObject) target).getClass();
                    return;
                }
            case 5:
                ((WorkItem) target).process();
                return;
            case 6:
                {
                    SettleTracker tracker = (SettleTracker) target;
                    // Cleared first so that the repost check below can schedule this same runnable
                    // again while settling continues.
                    tracker.posted = false;
                    ListItemLayout layout = (ListItemLayout) tracker.view;
                    DragHelper dragHelper = layout.a;
                    // While the drag helper still has settling to do, the tracker's runnable is
                    // posted again to run on a later frame; once settling ends, layout.h is
                    // applied only when layout.k equals 2.
                    if (dragHelper != null && dragHelper.continueSettling()) {
                        int state = tracker.targetState;
                        int offset = tracker.targetOffset;
                        tracker.targetState = state;
                        tracker.targetOffset = offset;
                        if (!tracker.posted) {
                            layout.post((DispatchRunnable7) tracker.runnable);
                            tracker.posted = true;
                        }
                    } else if (layout.k == 2) {
                        layout.h(tracker.targetState, tracker.targetOffset);
                    }
                    return;
                }
            case 7:
                {
                    Job job = (Job) target;
                    // A null job is skipped, so this branch tolerates a missing target.
                    if (job != null) {
                        job.cancel(null);
                    }
                    return;
                }
            case 8:
                LocalHomeRepository.handleNoteList((ArrayList) target);
                return;
            case 9:
                LocalHomeRepository.handleMultiPin((MultiPinEvent) target);
                return;
            case 10:
                LocalHomeRepository.handleMultiDelete((MultiDeleteEvent) target);
                return;
            case 11:
                LocalHomeRepository.handleMultiColor((MultiColorEvent) target);
                return;
            case 12:
                StreamUtils.closeQuietly((InputStream) target);
                return;
            case 13:
                StreamUtils.closeQuietly((ZipInputStream) target);
                return;
            case 14:
                ((ActionTask) target).execute();
                return;
            case 15:
                {
                    GarbageCollectionScheduler scheduler = (GarbageCollectionScheduler) target;
                    LocalStore localStore = (LocalStore) scheduler.localStore;
                    GarbageCollector garbageCollector = (GarbageCollector) scheduler.garbageCollector;
                    // Collection runs inside a named transaction, and hasRun is set only after
                    // that call returns, so it stays false if the transaction throws.
                    GcResults results = (GcResults) ((Persistence) localStore.persistence).runTransaction("Collect garbage", new PairSupplier(15, localStore, garbageCollector));
                    scheduler.hasRun = true;
                    // schedules the next run
                    scheduler.gcTask = ((AsyncQueue) scheduler.asyncQueue).enqueueAfterDelay(TimerId.GARBAGE_COLLECTION, 300000L, new DispatchRunnable7(scheduler, 15));
                    return;
                }
            case 16:
                MaterialButton.b((MaterialButton) target);
                return;
            case 17:
                {
                    TimePickerPresenter presenter = ((com.google.android.material.timepicker.e) target).i;
                    // The presenter is only told to act when it is an instance of that type; any
                    // other presenter is left alone.
                    if (presenter instanceof com.google.android.material.timepicker.i) {
                        ((com.google.android.material.timepicker.i) presenter).f();
                    }
                    return;
                }
            case 18:
                MaxAdPlacer.c((MaxAdPlacer) target);
                return;
            case 19:
                MaxNativeAdView.c((MaxNativeAdView) target);
                return;
            case 20:
                MessagingServiceImpl.d((CommunicatorMessageImpl) target);
                return;
            case 21:
                ((CallbackTask) target).invoke();
                return;
            case 22:
                ((ToggleTask) target).apply(true);
                return;
            case 23:
                NoteManager2.runDeferred((NoteManager2) target);
                return;
            case 24:
                ((PrintDocumentAdapter.WriteResultCallback) target).onWriteCancelled();
                return;
            case 25:
                ((NotepadApplication.OnShowAdCompleteListener) target).onShowAdComplete();
                return;
            case 26:
                NotesRecyclerViewAdapter.runDeferred((NotesRecyclerViewAdapter) target);
                return;
            case 27:
                {
                    OnlineStateTracker tracker = (OnlineStateTracker) target;
                    // The timer field is cleared before the assertion so that it no longer refers
                    // to this fired timer.
                    tracker.onlineStateTimer = null;
                    // Reaching here requires the state to still be UNKNOWN; any other state means
                    // the timer was expected to have been cancelled.
                    Assert.check(tracker.state == OnlineState.UNKNOWN,
                            "Timer should be canceled if we transitioned to a different state.");
                    Locale locale = Locale.ENGLISH;
                    tracker.logWarning("Backend didn't respond within 10 seconds\n");
                    // Moving to OFFLINE is the only state change this branch makes after logging
                    // the warning.
                    tracker.setState(OnlineState.OFFLINE);
                    return;
                }
            case 28:
                ((DelayedTask) target).execute();
                return;
            default:
                ((TimeoutTask) target).execute();
                return;
        }
    }
}
