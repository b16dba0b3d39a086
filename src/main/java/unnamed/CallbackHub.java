/*
 * Routes many unrelated callback interfaces through one class. Each instance holds a fixed `kind`
 * and a `target`, and each interface method casts `target` to the type it needs before acting on
 * it or passing it to a static helper. Only `get`, `onApplyWindowInsets`, `apply` and `then` read
 * `kind` to choose a branch; the other methods ignore it and assume their one target type. The
 * creator must pair each `kind` with a target of the matching type, because a wrong pairing fails
 * with a ClassCastException when the callback runs. The two final fields are the only state, and
 * no method changes them.
 */
package unnamed;

import android.content.ClipData;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.preference.Preference;

import com.applovin.shadow.okhttp3.Call;
import com.applovin.shadow.okhttp3.EventListener;
import com.applovin.shadow.okhttp3.internal.Util;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.editor.TableToolbar;
import com.valrarix.notepad.onboarding.OnboardingActivity;
import com.valrarix.notepad.print.NotePrintPreviewDialog;
import com.valrarix.notepad.print.NotePrinter;
import com.valrarix.notepad.scanner.ScanActivity;
import com.valrarix.notepad.scanner.ScannerDialogs;
import com.valrarix.notepad.settings.PreferenceScreenFragment;
import com.valrarix.notepad.settings.PreferenceSyncDriveCustomLayout;
import com.valrarix.notepad.settings.PreferenceSyncSubFragment;
import com.valrarix.notepad.v2home.LocalHomeRepository;
import com.valrarix.richeditor2.table.TableCellFormatter;
import com.firebase.ui.auth.viewmodel.idp.LinkingSocialProviderResponseHandler;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.storage.StorageRegistrar;

import java.io.IOException;
import java.nio.file.attribute.FileAttribute;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

/**
 * Shared callback implementation: {@code kind} selects which behaviour a method uses
 * and {@code target} holds the object it works on.
 */
public final class CallbackHub implements Continuation, ValueFunction, SummarySource, NotesStorage.HomeRowReader, NotePrinter.ExportCallback, ResultListener, GuardedWork, ProviderHandler, InsetsListener, FormatStateListener, ScannerDialogs.OnNameListener, ScopedFactory, ActivityResultHandler, TableCellFormatter.Listener, SplitStrategy, AttributeSupplier, ResultSupplier, EventListener.Factory {
    /**
     * Selects the branch in the methods that switch on it: 0, 1, 4, 14, 25 and 26 in `then`, 5 in
     * `apply`, 10 in `onApplyWindowInsets` and 22 in `get`; any other value falls to that method's
     * default branch.
     */
    public final int kind;
    /**
     * The object the invoked callback works on; its required runtime type depends on both the
     * method called and `kind`.
     */
    public final Object target;

    /**
     * The target comes first and the selector second, the reverse of the field order.
     */
    public CallbackHub(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Rethrows any Throwable, checked ones included, without declaring it; the cast to T is
     * erased, so the original exception object propagates unchanged, and the RuntimeException
     * return type lets callers write `throw sneakyThrow(...)` so the compiler sees that path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Handles content an input method commits into the edit-text target. It returns false only
     * when the permission request fails, and otherwise returns whether the view's receive-content
     * call left nothing over.
     */
    public final boolean commitContent(ContentInfoHolder contentInfo, int i, Bundle bundle) {
        AppCompatEditText editText = (AppCompatEditText) this.target;
        // Flag 1 asks for read permission on the committed content.
        if (Build.VERSION.SDK_INT >= 25 && (i & 1) != 0) {
            try {
                ((ContentInfoImpl) contentInfo.impl).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Object wrapped = ((ContentInfoImpl) contentInfo.impl).unwrap();
            // The bundle is copied before the extra is added so the caller's bundle is never
            // modified; a null bundle becomes a new empty one.
            bundle = bundle == null ? new Bundle() : new Bundle(bundle);
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", (Parcelable) wrapped);
        }
        ContentInfoImpl impl = (ContentInfoImpl) contentInfo.impl;
        // The clip holds a single item built from the content URI and carries the impl's
        // description.
        ClipData clipData = new ClipData(impl.getDescription(), new ClipData.Item(impl.getContentUri()));
        // From API 31 the platform builder is used; both paths pass the same clip, source value,
        // link URI and extras.
        if (Build.VERSION.SDK_INT >= 31) {
            PlatformPayloadBuilder platformBuilder = new PlatformPayloadBuilder(clipData, 2);
            platformBuilder.setLinkUri(impl.getLinkUri());
            platformBuilder.setExtras(bundle);
            // A null result from performReceiveContent is treated as everything consumed, so true
            // is returned.
            return ViewContentHelper.performReceiveContent(editText, platformBuilder.build()) == null;
        }
        LegacyPayloadBuilder legacyBuilder = new LegacyPayloadBuilder();
        legacyBuilder.clip = clipData;
        legacyBuilder.source = 2;
        legacyBuilder.setLinkUri(impl.getLinkUri());
        legacyBuilder.setExtras(bundle);
        return ViewContentHelper.performReceiveContent(editText, legacyBuilder.build()) == null;
    }

    /**
     * Clears every row of log_event_dropped and stamps last_metrics_upload_ms inside one
     * transaction, so either both changes persist or neither does.
     */
    @Override
    public final Object execute() {
        final EventStore eventStore = (EventStore) ((EventStoreHolder) this.target).store;
        SQLiteDatabase database = eventStore.getDatabase();
        database.beginTransaction();
        try {
            database.compileStatement("DELETE FROM log_event_dropped").execute();
            // The clock value is concatenated into the SQL text, so a time of 5000 yields `SET
            // last_metrics_upload_ms=5000`.
            database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.getTime()).execute();
            database.setTransactionSuccessful();
            database.endTransaction();
            return null;
        } catch (Throwable th) {
            // Ending without setTransactionSuccessful rolls back the delete and the update before
            // the original throwable is rethrown.
            database.endTransaction();
            throw th;
        }
    }

    @Override
    public final Iterator iterator(TextSplitter splitter, CharSequence sequence) {
        CharPredicate separator = (CharPredicate) this.target;
        return new SplitIterator(splitter, sequence, separator);
    }

    /**
     * Backfills index entries one collection group at a time until the `maxDocuments` budget is
     * spent, no group is returned, or a group repeats, and returns how many documents it used.
     * Example: with a budget of 50, a first group changing 20 and a second changing 30, `i2` ends
     * at 0 and 50 is returned.
     */
    @Override
    public final Object compute() {
        BackfillJob job = (BackfillJob) this.target;
        StoreRef indexStoreRef = (StoreRef) job.indexStoreRef;
        IndexRegistry registry = (IndexRegistry) indexStoreRef.store.indexManager;
        HashSet hashSet = new HashSet();
        int i = job.maxDocuments;
        int i2 = i;
        while (i2 > 0) {
            String collectionGroup = registry.nextCollectionGroup();
            // Stops on the first repeated group, so each group is processed at most once per call
            // even if the registry offers it again.
            if (collectionGroup == null || hashSet.contains(collectionGroup)) {
                break;
            }
            DebugLog.debug("IndexBackfiller", "Processing collection: %s", collectionGroup);
            IndexRegistry registry2 = (IndexRegistry) indexStoreRef.store.indexManager;
            ComponentState documentsView = (ComponentState) ((StoreRef) job.viewStoreRef).store.documentsView;
            IndexOffset minOffset = registry2.getMinOffset(collectionGroup);
            Map docs = ((RemoteDocumentStore) documentsView.cache).getAll(collectionGroup, minOffset, i2);
            // Overlays are fetched only while budget remains after the stored documents. With `i2`
            // 50 and 30 documents, at most 20 overlays from batches after the offset's largest
            // batch id are read; otherwise an empty map is used.
            Map overlays = i2 - docs.size() > 0 ? ((OverlayStore) documentsView.secondary).getOverlays(minOffset.largestBatchId, i2 - docs.size(), collectionGroup) : new HashMap();
            Iterator it = overlays.values().iterator();
            int i3 = -1;
            while (it.hasNext()) {
                PendingOverlay overlay = (PendingOverlay) it.next();
                // A document that has an overlay but was not fetched is added, as its cached base
                // for a patch or as an invalid placeholder for other mutations, so every overlay
                // has an entry to apply to.
                if (!docs.containsKey(overlay.mutation.key)) {
                    DocumentMutation mutation = overlay.mutation;
                    DocumentId key = mutation.key;
                    docs.put(key, mutation instanceof PatchChange ? ((RemoteDocumentStore) documentsView.cache).get(key) : DocumentRecord.newInvalid(key));
                }
                // Ends as the largest batch id among the overlays, or -1 when there are none.
                i3 = Math.max(i3, overlay.largestBatchId);
            }
            documentsView.fillOverlays(overlays, docs.keySet());
            BackfillResult result = BackfillResult.of(i3, documentsView.computeViews(docs, overlays, Collections.emptySet()));
            DocumentMap changed = result.documents;
            registry2.updateIndexEntries(changed);
            // The new offset starts at the previous one and moves only to a strictly greater
            // offset among the changed documents.
            IndexOffset latest = minOffset;
            Iterator changedIterator = changed.iterator();
            while (changedIterator.hasNext()) {
                IndexOffset candidate = IndexOffset.fromDocument((DocumentRecord) ((Map.Entry) changedIterator.next()).getValue());
                if (candidate.compareWith(latest) > 0) {
                    latest = candidate;
                }
            }
            Object[] objArr = new Object[1];
            // The batch id never moves backwards. With no overlays the result carries -1, so a
            // previous largest batch id of 7 is kept.
            IndexOffset updated = new IndexOffset(latest.readTime, latest.documentKey, Math.max(result.batchId, minOffset.largestBatchId));
            objArr[0] = updated;
            DebugLog.debug("IndexBackfiller", "Updating offset: %s", objArr);
            registry2.updateCollectionGroup(collectionGroup, updated);
            // The budget shrinks by the number of changed documents, and the group is marked as
            // seen so a repeat ends the loop.
            i2 -= changed.size();
            hashSet.add(collectionGroup);
        }
        return Integer.valueOf(i - i2);
    }

    @Override
    public final void handle(ValueProvider provider) {
        final RolloutsSubscriber subscriber = (RolloutsSubscriber) this.target;
        ComponentState state = ((RemoteConfigRegistry) ((RemoteConfigInterop) provider.get())).forNamespace("firebase").rolloutsHandler;
        ((Set) state.subscribers).add(subscriber);
        Task task = ((ConfigStore) state.cache).load();
        task.addOnSuccessListener((Executor) state.secondary, new RolloutsSuccessListener(state, task, subscriber, 0));
        // Level 3 is Log.DEBUG, so the message appears only when debug logging is enabled for that
        // tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registering RemoteConfig Rollouts subscriber", null);
        }
    }

    @Override
    public final Object provide(ServiceContext context) {
        return StorageRegistrar.a((StorageRegistrar) this.target, context);
    }

    @Override
    public final FileAttribute get() throws IOException {
        switch (this.kind) {
            case 22:
                return (FilePermissionAttribute) this.target;
            default:
                throw new IOException("Could not find user", (IOException) this.target);
        }
    }

    @Override
    public final void onActivityResult(Object obj) {
        // The activity result is cast to a Uri and handed to the fragment target.
        PreferenceSyncSubFragment.handlePickedUri((PreferenceSyncSubFragment) this.target, (Uri) obj);
    }

    @Override
    public final void onExported(boolean z) {
        // Passes the export success flag together with the Uri held as the target.
        NotePrintPreviewDialog.onExportFinished((Uri) this.target, z);
    }

    @Override
    public final InsetsSnapshot onApplyWindowInsets(View view, InsetsSnapshot snapshot) {
        int i2 = this.kind;
        Object obj = this.target;
        switch (i2) {
            case 10:
                return OnboardingActivity.applyInsets((OnboardingActivity) obj, view, snapshot);
            default:
                androidx.core.view.insets.a monitor = (androidx.core.view.insets.a) obj;
                ArrayList observers = monitor.b;
                InsetsImpl impl = snapshot.impl;
                EdgeInsets insets = EdgeInsets.combine(impl.getInsets(519), impl.getInsets(64));
                EdgeInsets insetsIgnoringVisibility = EdgeInsets.combine(impl.getInsetsIgnoringVisibility(519), impl.getInsetsIgnoringVisibility(64));
                // The cached pair is replaced, and observers are walked last to first, only when
                // either combined value differs from it, so repeated identical insets cause no
                // further work.
                if (!insets.equals(monitor.c) || !insetsIgnoringVisibility.equals(monitor.d)) {
                    monitor.c = insets;
                    monitor.d = insetsIgnoringVisibility;
                    for (int size2 = observers.size() - 1; size2 >= 0; size2--) {
                        ArrayList listeners = ((InsetsObserver) observers.get(size2)).listeners;
                        int size3 = listeners.size() - 1;
                        if (size3 >= 0) {
                            throw Failures.elementAt(size3, listeners);
                        }
                    }
                }
                return snapshot;
        }
    }

    @Override
    public final void onName(String str) {
        // Hands the chosen name to the scan activity held as the target.
        ScanActivity.applyScanName((ScanActivity) this.target, str);
    }

    @Override
    public final void read(Cursor cursor) {
        // Each call passes the same map target along with the cursor, so all rows read through
        // this instance share one map.
        LocalHomeRepository.readRow((HashMap) this.target, cursor);
    }

    @Override
    public final void onFormatStateChanged() {
        // Any format change triggers a refresh of the table toolbar target.
        TableToolbar.refreshFormatState((TableToolbar) this.target);
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 5: {
                DocumentRecord document = (DocumentRecord) obj;
                return Boolean.valueOf(((CoreQuery) this.target).matches(document));
            }
            default: {
                IndexLookup lookup = (IndexLookup) this.target;
                DocumentRecord document = (DocumentRecord) obj;
                return !((Collection) lookup.lookup(IndexKeys.keysOf(document))).isEmpty();
            }
        }
    }

    @Override
    public final void onResult(Bundle bundle, String str) {
        // The result's string and bundle are forwarded to the target layout in swapped order.
        PreferenceSyncDriveCustomLayout.handleResult((PreferenceSyncDriveCustomLayout) this.target, str, bundle);
    }

    @Override
    public final CharSequence provideSummary(Preference preference) {
        // The target typeface is passed along with the preference to compute its summary.
        return PreferenceScreenFragment.summaryFor((Typeface) this.target, preference);
    }

    @Override
    public final Object then(Task task) {
        try {
            switch (this.kind) {
                case 0:
                    TokenRequester requester = (TokenRequester) this.target;
                    requester.getClass();
                    // The original task is returned unless it failed with a non-empty message
                    // containing "FID_ALREADY_USED:", and only then is a new token requested.
                    if (task.isSuccessful() || task.getException() == null || TextUtils.isEmpty(task.getException().getMessage()) || !task.getException().getMessage().contains("FID_ALREADY_USED:")) {
                        return task;
                    }
                    Log.w("FirebaseMessaging", "FID_ALREADY_USED Detected. Retrying with FID cache clearing!");
                    ((FirebaseInstallations) ((InstallationsApi) requester.installations)).c.r().delete();
                    return requester.requestToken();
                case 1:
                    // Failures of the task surface here as an IOException. The bundle is read as
                    // registration_id, then unregistered, then error; "RST" is reported as
                    // INSTANCE_ID_RESET, any other error string as itself, and a null bundle or
                    // one with none of these keys as SERVICE_NOT_AVAILABLE, each followed by
                    // returning null.
                    Bundle bundle = (Bundle) task.getResult(IOException.class);
                    if (bundle != null) {
                        String string = bundle.getString("registration_id");
                        if (string == null) {
                            string = bundle.getString("unregistered");
                            if (string == null) {
                                String string2 = bundle.getString("error");
                                if ("RST".equals(string2)) {
                                    RpcErrors.fail("INSTANCE_ID_RESET");
                                    return null;
                                }
                                if (string2 != null) {
                                    RpcErrors.fail(string2);
                                    return null;
                                }
                                Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
                                RpcErrors.fail("SERVICE_NOT_AVAILABLE");
                                return null;
                            }
                        }
                        return string;
                    }
                    RpcErrors.fail("SERVICE_NOT_AVAILABLE");
                    return null;
                case 2:
                case 3:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 27:
                default:
                    // Counts the latch down whether the task succeeded or failed, for each listed
                    // kind and any other unlisted value.
                    CountDownLatch countDownLatch = (CountDownLatch) this.target;
                    countDownLatch.countDown();
                    return null;
                case 4:
                    return LinkingSocialProviderResponseHandler.c((LinkingSocialProviderResponseHandler) this.target, task);
                case 14:
                    QueryRef queryRef = (QueryRef) this.target;
                    // Wraps the task's view result in a snapshot with a fresh QueryRef holding the
                    // same query and Firestore instance.
                    return new QueryResultSnapshot(new QueryRef(queryRef.query, queryRef.firestore), (ViewState) task.getResult(), queryRef.firestore);
                case 25:
                    TransactionState transactionState = (TransactionState) this.target;
                    transactionState.getClass();
                    // Records the version seen for each document the transaction reads: a found
                    // document's own version, or NONE for a missing one. A later read of the same
                    // key must match the recorded version or the transaction aborts. A failed task
                    // records nothing, and the task is returned either way.
                    if (task.isSuccessful()) {
                        for (DocumentRecord document : (List<DocumentRecord>) task.getResult()) {
                            Map map = transactionState.readVersions;
                            ReadVersion version;
                            if (document.isFound()) {
                                version = document.version;
                            } else if (document.isMissing()) {
                                version = ReadVersion.NONE;
                            } else {
                                Checks.fail("Unexpected document type in transaction: " + document);
                                throw null;
                            }
                            DocumentId key = document.key;
                            if (!map.containsKey(key)) {
                                map.put(key, version);
                            } else if (!((ReadVersion) map.get(key)).equals(document.version)) {
                                throw new FirebaseFirestoreException("Document version changed between two reads.", FirestoreErrorCode.ABORTED);
                            }
                        }
                    }
                    return task;
                case 26:
                    FirebaseFirestore firebaseFirestore = ((TransactionHandle) this.target).firestore;
                    // A single-document lookup must return exactly one record; found gives a
                    // result holding the document, missing gives one holding null, and a failed
                    // task rethrows its exception.
                    if (task.isSuccessful()) {
                        List<DocumentRecord> list = (List) task.getResult();
                        if (list.size() == 1) {
                            DocumentRecord document = list.get(0);
                            if (document.isFound()) {
                                return new DocumentResult(firebaseFirestore, document.key, document, false, false);
                            }
                            if (document.isMissing()) {
                                return new DocumentResult(firebaseFirestore, document.key, null, false, false);
                            }
                            Checks.fail("BatchGetDocumentsRequest returned unexpected document type: " + DocumentRecord.class.getCanonicalName());
                            throw null;
                        }
                        Checks.fail("Mismatch in docs returned from document lookup.");
                        throw null;
                    }
                    throw task.getException();
            }
        } catch (Throwable thrown) {
            // Routes every throwable through sneakyThrow so checked exceptions such as
            // FirebaseFirestoreException escape without being declared.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final EventListener create(Call call) {
        return Util.a((EventListener) this.target, call);
    }
}
