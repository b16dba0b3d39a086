/*
 * Runs one deferred action per instance: run() switches on the kind code, casts target to the type
 * that branch expects, and then acts on that object or delegates to it. Both fields are final and
 * no branch changes them, so an instance can be posted to any executor or handler and runs the
 * same action each time. A kind paired with the wrong target type fails with ClassCastException
 * only when run() executes.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valrarix.notepad.settings.tools.SyncDialogFragment;
import com.firebase.ui.auth.ui.phone.SubmitConfirmationCodeFragment;
import com.google.android.gms.tasks.Task;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.kizitonwose.calendar.view.WeekCalendarView;
import com.kizitonwose.calendar.view.YearCalendarView;
import com.unity3d.ads.UnityAdsError;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

public final class DispatchRunnable4 implements Runnable {

    /**
     * Selects the branch in run(). Values 0 to 28 are handled explicitly, and every other value
     * falls to the default branch.
     */
    public final int kind;
    /**
     * The object acted on; the type it must have depends on kind.
     */
    public final Object target;

    /**
     * The arguments come in target, kind order, the reverse of the field declarations.
     */
    public DispatchRunnable4(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((DismissibleDialog) this.target).dismiss();
                return;
            case 1:
                // Case 1 dispatches pause and then stop from the counters. When resumedCount is 0
                // it records pauseSent and sends ON_PAUSE, then it sends ON_STOP only if
                // startedCount is 0 and a pause has been sent, now or earlier.
                LifecycleCounter counter = (LifecycleCounter) this.target;
                LifecycleRegistryImpl registry = counter.registry;
                int i = counter.resumedCount;
                if (i == 0) {
                    counter.pauseSent = true;
                    registry.handleEvent(LifecycleEvent.ON_PAUSE);
                }
                if (counter.startedCount == 0 && counter.pauseSent) {
                    registry.handleEvent(LifecycleEvent.ON_STOP);
                    // stopSent is set after ON_STOP is dispatched, so handlers run by that event
                    // still see its earlier value.
                    counter.stopSent = true;
                    return;
                }
                return;
            case 2:
                // Rebuilds overlays for every user that still has queued mutations
                MigrationRunner runner = (MigrationRunner) this.target;
                // found[0] starts false, and only the RowCallback scanning data_migrations can
                // change it. Unless it becomes true, the case returns without touching anything.
                Boolean[] found = {Boolean.FALSE};
                SqlStore persistence = (SqlStore) runner.persistence;
                persistence.query("SELECT migration_name FROM data_migrations").forEachRow(new RowCallback(found, 1));
                if (found[0]) {
                    HashSet<String> hashSet = new HashSet<>();
                    // Collects each distinct uid into a set before any per-user work, so every
                    // user is processed once.
                    Cursor cursor = persistence.query("SELECT DISTINCT uid FROM mutation_queues").cursor();
                    try {
                        while (cursor.moveToNext()) {
                            hashSet.add(cursor.getString(0));
                        }
                    } catch (Throwable th2) {
                        if (cursor != null) {
                            try {
                                cursor.close();
                            } catch (Throwable suppressed) {
                                th2.addSuppressed(suppressed);
                            }
                        }
                        throw th2;
                    }
                    cursor.close();
                    RemoteCache remoteCache = persistence.remoteCache;
                    for (String batchId : hashSet) {
                        UserHandle user = new UserHandle(batchId);
                        MutationQueue queue = persistence.mutationQueueFor(user, persistence.indexManagerFor(user));
                        // Builds the union of document keys across all of this user's batches, so
                        // a key touched by several batches is looked up once.
                        Set hashSet2 = new HashSet<>();
                        Iterator it = ((ArrayList) ((QueueHandle) queue).allBatches()).iterator();
                        while (it.hasNext()) {
                            hashSet2.addAll(((BatchRecord) it.next()).keys());
                        }
                        new OverlayRecalculator(remoteCache, queue, persistence.overlayCacheFor(user), persistence.indexManagerFor(user), 23).recalculateOverlays(remoteCache.getAll(hashSet2));
                    }
                    // Reached only after every user is processed; if an exception escapes the
                    // loop, the BUILD_OVERLAYS row is left in place.
                    persistence.execute("DELETE FROM data_migrations WHERE migration_name = ?", "BUILD_OVERLAYS");
                    return;
                } else {
                    return;
                }
            case 3:
                ((EditText) this.target).requestFocus();
                return;
            case 4:
                PrefsQueue prefsQueue = (PrefsQueue) this.target;
                // Iteration happens under the deque's own monitor, so other code that locks the
                // same deque cannot change it mid-serialization.
                synchronized (((ArrayDeque) prefsQueue.queue)) {
                    SharedPreferences.Editor editor = ((SharedPreferences) prefsQueue.preferences).edit();
                    String str = (String) prefsQueue.key;
                    StringBuilder sb = new StringBuilder();
                    Iterator it2 = ((ArrayDeque) prefsQueue.queue).iterator();
                    // Each entry is followed by the separator, including the last one: entries a
                    // and b with a comma separator give a,b, with a trailing comma.
                    while (it2.hasNext()) {
                        sb.append((String) it2.next());
                        sb.append((String) prefsQueue.separator);
                    }
                    // apply() commits the edit to memory at once and writes it to disk
                    // asynchronously.
                    editor.putString(str, sb.toString()).apply();
                }
                return;
            case 5:
                SettleTracker settleTracker = (SettleTracker) this.target;
                // runnablePosted is reset before either branch runs, so it is false whether
                // settling continues or ends.
                settleTracker.runnablePosted = false;
                SideSheetBehavior behavior = (SideSheetBehavior) settleTracker.behavior;
                DragHelper dragHelper = behavior.i;
                // When there is no drag helper, or it reports that settling has finished,
                // behavior.x receives the target state only if behavior.h equals 2. Otherwise
                // settleTo is called again with the same target.
                if (dragHelper == null || !dragHelper.continueSettling()) {
                    if (behavior.h == 2) {
                        behavior.x(settleTracker.targetState);
                    }
                } else {
                    settleTracker.settleTo(settleTracker.targetState);
                }
                return;
            case 6:
                GuardedTask guardedTask = (GuardedTask) this.target;
                try {
                    guardedTask.execute();
                    return;
                } finally {
                    guardedTask.release();
                }
            case 7:
                SubmitConfirmationCodeFragment.k((SubmitConfirmationCodeFragment) this.target);
                return;
            case 8:
                int[] layoutAttrs = SwipeRefreshLayout.O;
                ((SwipeRefreshLayout) this.target).l();
                return;
            case 9:
                SyncDialogFragment.runPosted((SyncDialogFragment) this.target);
                return;
            case 10:
                View view = ((androidx.core.view.insets.a) this.target).a;
                ViewParent parent = view.getParent();
                // The view is detached only when its parent is a ViewGroup; a null parent or any
                // other kind of parent leaves it untouched.
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                    return;
                }
                return;
            case 11:
                ((TextInputLayout) this.target).e.requestLayout();
                return;
            case 12:
                QueueHandle queueHandle = (QueueHandle) this.target;
                ConfigSource configSource = (ConfigSource) queueHandle.source;
                // Builds a request context from the source's config and passes it to the task
                // factory. The resulting task's completion goes to a CompletionDispatcher of kind
                // 6, which carries the handle and the context and runs on the holder's executor.
                RequestContext requestContext = new RequestContext((ClientConfig) configSource.config);
                ((Task) ((TaskFactory) queueHandle.taskFactory).apply(requestContext)).addOnCompleteListener(((ExecutorHolder) queueHandle.executorHolder).executor, new CompletionDispatcher(6, (Object) queueHandle, (Object) requestContext));
                return;
            case 13:
                ((UnityLoadListener) this.target).onAdLoadFail(new UnityAdsError(PublicErrorCode.PUBLIC_ERROR_CODE_LOAD_NOT_INITIALIZED.getNumber(), "Unity Ads SDK ad load failed: The Unity Ads SDK is not initialized. Initialize the SDK before loading ads."));
                return;
            case 14:
                TaskExecutor taskExecutor = (TaskExecutor) this.target;
                ((AtomicReference) taskExecutor.pendingTask).set((Object) null);
                Map map = null;
                synchronized (taskExecutor) {
                    // The mark acts as a pending-changes flag. Only when it is set are the entries
                    // copied, under the map's own lock, and the mark is then cleared while the
                    // same map reference is kept.
                    if (((AtomicMarkableReference) taskExecutor.markedState).isMarked()) {
                        KeyValueMap keyValues = (KeyValueMap) ((AtomicMarkableReference) taskExecutor.markedState).getReference();
                        synchronized (keyValues) {
                            map = Collections.unmodifiableMap(new HashMap<>(keyValues.entries));
                        }
                        ((AtomicMarkableReference) taskExecutor.markedState).set((KeyValueMap) ((AtomicMarkableReference) taskExecutor.markedState).getReference(), false);
                    }
                }
                // The store write happens outside both locks and is skipped when nothing was
                // marked.
                if (map != null) {
                    MetadataWriter writer = (MetadataWriter) taskExecutor.writer;
                    ((MetadataStore) writer.store).writeKeys((String) writer.sessionId, map, taskExecutor.internal);
                    return;
                }
                return;
            case 15:
                ((ads_mobile_sdk.sa) this.target).onSuccess(new ResultValue(21));
                return;
            case 16:
                ((DeferredAction) this.target).perform();
                return;
            case 17:
                WeekCalendarView.v0((WeekCalendarView) this.target);
                return;
            case 18:
                IntentTimeout timeout = (IntentTimeout) this.target;
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + timeout.intent.getAction() + " finishing.");
                // trySetResult completes the task with null unless it is already complete, in
                // which case it has no effect.
                timeout.completion.trySetResult(null);
                return;
            case 19:
                Scope2 scope2 = (Scope2) this.target;
                ((SerialWorker) scope2.worker).submit(new ScopeTask((Object) scope2, 7));
                return;
            case 20:
                ((PendingUpdate) this.target).flush();
                return;
            case 21:
                YearCalendarView.v0((YearCalendarView) this.target);
                return;
            case 22:
                ads_mobile_sdk.a72 container = (ads_mobile_sdk.a72) this.target;
                synchronized (container) {
                    // Nothing is added once flag d is set or b has no context. Otherwise a
                    // full-width, zero-height View is created once, kept in e, and added to b
                    // unless b is already its parent.
                    if (!container.d.get()) {
                        Context context = container.b.getContext();
                        if (context != null) {
                            if (container.e == null) {
                                View view2 = new View(context);
                                view2.setLayoutParams(new FrameLayout.LayoutParams(-1, 0));
                                container.e = view2;
                            }
                            if (!container.b.equals(container.e != null ? container.e.getParent() : null)) {
                                container.b.addView(container.e);
                            }
                        }
                    }
                }
                return;
            case 23:
                ads_mobile_sdk.ae2 monitor = (ads_mobile_sdk.ae2) this.target;
                // Any Throwable from looking up the connectivity service or registering the
                // callback is swallowed, so such a failure leaves the monitor without a callback.
                NetworkCallbackAdapter callback = new NetworkCallbackAdapter(monitor, 5);
                try {
                    Object systemService = monitor.a.getSystemService("connectivity");
                    ((ConnectivityManager) systemService).registerDefaultNetworkCallback(callback);
                    return;
                } catch (Throwable unused2) {
                    return;
                }
            case 24:
                com.applovin.impl.sdk.b.a((com.applovin.impl.sdk.b) this.target);
                return;
            case 25:
                com.applovin.impl.sdk.network.b.d((com.applovin.impl.sdk.network.b) this.target);
                return;
            case 26:
                com.vungle.ads.internal.session.b.b((File) this.target);
                return;
            case 27:
                com.vungle.ads.internal.omsdk.c.a((com.vungle.ads.internal.omsdk.c) this.target);
                return;
            case 28:
                ((com.applovin.impl.a) this.target).b();
                return;
            default:
                ((com.applovin.impl.e1) this.target).notifyDataSetChanged();
                return;
        }
    }
}
