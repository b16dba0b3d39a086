/*
 * Runs one of many unrelated single-step actions on a stored target object, chosen by an integer
 * kind fixed at construction. run() switches on that kind, casts the target to the type that
 * branch needs and does the work: executing or cancelling queued work, sending process pause and
 * stop events, rebuilding overlays after a data migration, saving a string queue to preferences,
 * settling a side sheet, writing changed key data, attaching a spacer view or registering a
 * network callback. The kind and the target type must match; a mismatch fails with a
 * ClassCastException. Every throwable from a branch leaves run() unchecked through sneakyThrow.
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
import com.valrarix.notepad.widget.quickNote.QuickNoteActivity;
import com.firebase.ui.auth.ui.phone.SubmitConfirmationCodeFragment;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.ads.mobile.sdk.common.BaseAdAssetViewContainer;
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
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

public final class DispatchRunnable2 implements Runnable {
    /**
     * Picks the branch in run(); every value not listed, including negative ones, falls to the
     * default branch.
     */
    public final int kind;
    /**
     * Cast to a different type in each branch, so it must be the type that kind's branch expects.
     */
    public final Object target;

    /**
     * The owner comes before the kind here, the reverse of the field order.
     */
    public DispatchRunnable2(Object owner, int kind) {
        this.kind = kind;
        this.target = owner;
    }

    @Override
    public final void run() {
        // Catching Throwable lets checked exceptions raised inside the branches escape run(),
        // which cannot declare them.
        try {
            int kind = this.kind;
            Object target = this.target;
            switch (kind) {
                case 0:
                    ((DeferredWork) target).execute();
                    return;
                case 1:
                    ((QueuedWork) target).execute();
                    return;
                case 2:
                    ((DismissibleWindow) target).dismiss();
                    return;
                case 3: {
                    ProcessLifecycleTracker state = (ProcessLifecycleTracker) target;
                    LifecycleEventRegistry registry = state.registry;
                    // ON_PAUSE goes out only when no activity is resumed; the flag is set first so
                    // the stop check below sees it. Example: resumedCount 0 and startedCount 1
                    // sends ON_PAUSE only.
                    if (state.resumedCount == 0) {
                        state.pauseSent = true;
                        registry.dispatch(LifecycleEvent.ON_PAUSE);
                    }
                    // ON_STOP requires both no started activity and a pause already sent, so
                    // within this step a stop is never sent without a pause.
                    if (state.startedCount == 0 && state.pauseSent) {
                        registry.dispatch(LifecycleEvent.ON_STOP);
                        state.stopSent = true;
                    }
                    return;
                }
                case 4:
                    QuickNoteActivity.saveDraftIfChanged((QuickNoteActivity) target);
                    return;
                case 5: {
                    TargetHolder wrapper = (TargetHolder) target;
                    // The flag is a one-element array so the row consumer can change it; overlays
                    // are rebuilt only if it ends up TRUE.
                    Boolean[] migrated = {Boolean.FALSE};
                    LocalDatabase db = (LocalDatabase) wrapper.value;
                    db.query("SELECT migration_name FROM data_migrations").forEachRow(new RowConsumer(migrated, 1));
                    if (migrated[0]) {
                        HashSet set = new HashSet();
                        // Collects each user id that owns a mutation queue, with no repeats.
                        Cursor cursor = db.query("SELECT DISTINCT uid FROM mutation_queues").cursor();
                        try {
                            while (cursor.moveToNext()) {
                                set.add(cursor.getString(0));
                            }
                        } catch (Throwable error) {
                            Throwable primary = error;
                            if (cursor != null) {
                                try {
                                    cursor.close();
                                } catch (Throwable suppressed) {
                                    primary.addSuppressed(suppressed);
                                }
                            }
                            throw primary;
                        }
                        // Reached only after the loop finishes normally, so the cursor is closed
                        // exactly once.
                        cursor.close();
                        EntryEncoder encoder = db.encoder;
                        // For each user, the keys of all batches in that user's queue go into one
                        // set, so a key touched by several batches is encoded once.
                        for (String queueUid : (HashSet<String>) set) {
                            UserKey key = new UserKey(queueUid);
                            MutationQueue query = db.mutationQueue(key, db.indexFor(key));
                            Set ids = new HashSet<>();
                            ArrayList entries = (ArrayList) ((CompositeHolder) query).toList();
                            int size = entries.size();
                            int i = 0;
                            while (i < size) {
                                Object entry = entries.get(i);
                                i++;
                                ids.addAll(((MutationBatch) entry).keys());
                            }
                            OverlaySchema schema = db.schemaFor(key);
                            new CompositeOperation(encoder, query, schema, db.indexFor(key), 23).apply(encoder.encodeAll(ids));
                        }
                        // The marker row is deleted only after every user is processed, so a
                        // failure partway through leaves it in place and the rebuild runs again
                        // next time.
                        db.execute("DELETE FROM data_migrations WHERE migration_name = ?", "BUILD_OVERLAYS");
                    }
                    return;
                }
                case 6:
                    ((EditText) target).requestFocus();
                    return;
                case 7: {
                    PersistedQueue store = (PersistedQueue) target;
                    // Holding the queue's lock keeps it from changing while it is written out.
                    synchronized ((ArrayDeque) store.queue) {
                        SharedPreferences.Editor editor = ((SharedPreferences) store.preferences).edit();
                        String key = (String) store.preferenceKey;
                        StringBuilder builder = new StringBuilder();
                        // Every element is followed by the separator, the last one included.
                        // Example: queue "a","b" with separator "," is stored as "a,b,".
                        for (String part : (ArrayDeque<String>) store.queue) {
                            builder.append(part);
                            builder.append((String) store.separator);
                        }
                        // apply() commits the edit without waiting for the write to disk.
                        editor.putString(key, builder.toString()).apply();
                    }
                    return;
                }
                case 8: {
                    SettleRequest request = (SettleRequest) target;
                    request.pending = false;
                    SideSheetBehavior behavior = (SideSheetBehavior) request.behavior;
                    DragHelper dragHelper = behavior.i;
                    // While the drag helper still reports settling, the request is posted again
                    // with the same target state; otherwise the behavior is moved to that state
                    // only when its h field equals 2.
                    if (dragHelper != null && dragHelper.continueSettling()) {
                        request.settle(request.targetState);
                    } else if (behavior.h == 2) {
                        behavior.x(request.targetState);
                    }
                    return;
                }
                case 9: {
                    ClosableTask resource = (ClosableTask) target;
                    // The finally block closes the resource even when perform throws.
                    try {
                        resource.perform();
                    } finally {
                        resource.close();
                    }
                    return;
                }
                case 10:
                    SubmitConfirmationCodeFragment.k((SubmitConfirmationCodeFragment) target);
                    return;
                case 11: {
                    SwipeRefreshLayout layout = (SwipeRefreshLayout) target;
                    int[] colors = SwipeRefreshLayout.O;
                    layout.l();
                    return;
                }
                case 12:
                    SyncDialogFragment.startSyncFor((SyncDialogFragment) target);
                    return;
                case 13: {
                    View child = ((androidx.core.view.insets.a) target).a;
                    ViewParent parent = child.getParent();
                    // Only a parent that is a ViewGroup can remove the child; a detached view is
                    // left as is.
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(child);
                    }
                    return;
                }
                case 14:
                    ((TextInputLayout) target).e.requestLayout();
                    return;
                case 15: {
                    CompositeHolder pair = (CompositeHolder) target;
                    ClientSettings client = (ClientSettings) pair.client;
                    // getClass() is used only to throw a NullPointerException early if client is
                    // null.
                    client.getClass();
                    CallRequest request = new CallRequest((CallOptions) client.callOptions);
                    ((Task) ((RequestFunction) pair.function).apply(request)).addOnCompleteListener(((ExecutorHolder) pair.executorHolder).executor, new CompletionListener(6, pair, request));
                    return;
                }
                case 16:
                    ((AdLoadListener) target).onAdLoadFail(new UnityAdsError(
                            PublicErrorCode.PUBLIC_ERROR_CODE_LOAD_NOT_INITIALIZED.getNumber(),
                            "Unity Ads SDK ad load failed: The Unity Ads SDK is not initialized. Initialize the SDK before loading ads."));
                    return;
                case 17: {
                    SyncedKeyMap guard = (SyncedKeyMap) target;
                    ((AtomicReference) guard.queuedWrite).set(null);
                    Map map = null;
                    synchronized (guard) {
                        // Key data is copied only when the map is marked as changed; the copy is
                        // made under the map's own lock and is unmodifiable, and the mark is then
                        // cleared while the guard is still held.
                        if (((AtomicMarkableReference) guard.markedMap).isMarked()) {
                            KeyValueMap reference;
                            KeyValueMap current = reference = (KeyValueMap) ((AtomicMarkableReference) guard.markedMap).getReference();
                            synchronized (reference) {
                                map = Collections.unmodifiableMap(new HashMap(current.entries));
                            }
                            AtomicMarkableReference marked = (AtomicMarkableReference) guard.markedMap;
                            marked.set((KeyValueMap) marked.getReference(), false);
                        }
                    }
                    // The write happens outside both locks and only when a snapshot was taken.
                    if (map != null) {
                        SessionMetadata listener = (SessionMetadata) guard.owner;
                        ((MetadataWriter) listener.writer).writeKeyData((String) listener.sessionId, map, guard.internal);
                    }
                    return;
                }
                case 18:
                    ((ads_mobile_sdk.sa) target).onSuccess(new SimpleResult(21));
                    return;
                case 19:
                    ((ScheduledCallback) target).call();
                    return;
                case 20:
                    WeekCalendarView.v0((WeekCalendarView) target);
                    return;
                case 21: {
                    IntentWork service = (IntentWork) target;
                    Log.w("FirebaseMessaging", "Service took too long to process intent: " + service.intent.getAction() + " finishing.");
                    // Completes the pending task with a null result after the warning.
                    service.completion.trySetResult(null);
                    return;
                }
                case 22: {
                    QueuedRunner holder = (QueuedRunner) target;
                    ((SerialExecutor) holder.executor).post(new TaskRunnable(holder, 2));
                    return;
                }
                case 23:
                    ((CancelableTask) target).cancel();
                    return;
                case 24:
                    YearCalendarView.v0((YearCalendarView) target);
                    return;
                case 25: {
                    ads_mobile_sdk.a72 host = (ads_mobile_sdk.a72) target;
                    synchronized (host) {
                        // Nothing is done once the flag d is set or the container has no context.
                        if (!host.d.get()) {
                            Context context = host.b.getContext();
                            if (context != null) {
                                if (host.e == null) {
                                    View view = new View(context);
                                    // The spacer is created once and reused: as wide as its parent
                                    // (-1) and 0 pixels high.
                                    view.setLayoutParams(new FrameLayout.LayoutParams(-1, 0));
                                    host.e = view;
                                }
                                BaseAdAssetViewContainer container = host.b;
                                View spacer = host.e;
                                // The parent check keeps the spacer from being added to the
                                // container a second time.
                                if (!container.equals(spacer != null ? spacer.getParent() : null)) {
                                    host.b.addView(host.e);
                                }
                            }
                        }
                    }
                    return;
                }
                case 26: {
                    ads_mobile_sdk.ae2 monitor = (ads_mobile_sdk.ae2) target;
                    NetworkCallbackRelay callback = new NetworkCallbackRelay(monitor, 5);
                    try {
                        Object systemService = monitor.a.getSystemService("connectivity");
                        // getClass() only makes a null service fail fast; the catch below absorbs
                        // it.
                        systemService.getClass();
                        ((ConnectivityManager) systemService).registerDefaultNetworkCallback(callback);
                    } catch (Throwable ignored) {
                    }
                    return;
                }
                case 27:
                    com.applovin.impl.sdk.b.a((com.applovin.impl.sdk.b) target);
                    return;
                case 28:
                    com.applovin.impl.sdk.network.b.d((com.applovin.impl.sdk.network.b) target);
                    return;
                default:
                    // Covers every kind other than 0 to 28, so the target must then be a File.
                    com.vungle.ads.internal.session.b.b((File) target);
                    return;
            }
        } catch (Throwable thrown) {
            // Rethrows the original object unchanged, checked or not.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...), and the
        // method never returns.
        throw (T) thrown;
    }
}
