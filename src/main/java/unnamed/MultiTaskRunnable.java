/*
 * Runs one of many small deferred jobs chosen by kind, reading its two arguments from payload and
 * extra and casting them to the types that case expects. The jobs include applying thread priority
 * before a task, showing a date-format error, restoring a stored App Check token, completing
 * futures and task sources, delivering name-resolution results, reacting to a Firestore user
 * change, waiting for pending writes, and forwarding calls to note-screen helpers. A wrong pairing
 * of kind and argument types fails with a ClassCastException when run executes.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;

import com.valrarix.notepad.FragmentCalendar;
import com.valrarix.notepad.FragmentEditNote;
import com.valrarix.notepad.FragmentFolders;
import com.valrarix.notepad.FragmentScanner;
import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.driveSync.DriveFileHandler;
import com.valrarix.notepad.search.FindInNoteController;
import com.valrarix.notepad.storage.FileDownloader;
import com.valrarix.notepad.v2home.HomeRepository;
import com.valrarix.notepad.v2home.HomeViewModel;
import com.valrarix.richeditor2.table.TableSpan;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.messaging.FirebaseMessaging;
import com.unity3d.ads.InterstitialAd;
import com.unity3d.ads.InterstitialShowListener;
import com.unity3d.ads.ShowListener;
import com.unity3d.ads.UnityAdsError;
import com.unity3d.ads.UnityAdsErrorKt;
import com.vungle.ads.internal.persistence.FilePreferences;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public final class MultiTaskRunnable implements Runnable {

    /**
     * Chooses the branch in run; kinds 0 to 28 have their own cases and any other value runs the
     * default branch.
     */
    public final int kind;
    public final Object extra;
    public final Object payload;

    /**
     * The first argument becomes payload and the second becomes extra; every case relies on that
     * pairing.
     */
    public MultiTaskRunnable(int i, Object arg1, Object arg2) {
        this.kind = i;
        this.payload = arg1;
        this.extra = arg2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Priority and the optional StrictMode policy are set on the current thread before the
            // wrapped task runs, so that task already executes under them. A null policy leaves
            // the thread's existing policy in place.
            case 0 -> {
                PrioritizedThreadFactory perf = (PrioritizedThreadFactory) this.payload;
                Runnable wrapped = (Runnable) this.extra;
                android.os.Process.setThreadPriority(perf.threadPriority);
                StrictMode.ThreadPolicy p = perf.threadPolicy;
                if (p != null) {
                    StrictMode.setThreadPolicy(p);
                }
                wrapped.run();
            }
            // Shows a date-format error on the text field and then reports the selection as
            // incomplete.
            case 1 -> {
                DateInputWatcher materialTextInputPicker = (DateInputWatcher) this.payload;
                String label = (String) this.extra;
                TextInputLayout textInputLayout = materialTextInputPicker.textInputLayout;
                DateFormat inputFormat = materialTextInputPicker.dateFormat;
                Context context = textInputLayout.getContext();
                String invalidFormatString = context.getString(2131952137); //R.string.mtrl_picker_invalid_format
                String useFormatString = context.getString(2131952139); //R.string.mtrl_picker_invalid_format_use
                String exampleString = context.getString(2131952138); //R.string.mtrl_picker_invalid_format_example
                String dateString1 = invalidFormatString + "\n" + String.format(useFormatString, label.replace(' ', '\u00a0'));
                // The example is today's date, taken from the UTC calendar and formatted with the
                // field's own DateFormat, so it matches the expected pattern.
                String dateString2 = inputFormat.format(new Date(UtcDates.todayCalendar().getTimeInMillis())).replace(' ', '\u00a0');
                textInputLayout.setError(dateString1 + "\n" + String.format(exampleString, dateString2));
                materialTextInputPicker.selectorInputLayout.getError();
                // Called after the error is set, so listeners learn the input is unusable.
                materialTextInputPicker.selectionListener.onSelectionIncomplete();
            }
            // Restores a stored App Check token from SharedPreferences into the manager's cache,
            // then completes the task.
            case 2 -> {
                AppCheckManager appCheckComponent = (AppCheckManager) this.payload;
                TaskCompletionSource<Void> injectTaskCompletionSource = (TaskCompletionSource<Void>) this.extra;
                String logTag = AppCheckTokenStorage.LOGGER.tag;

                AppCheckTokenStorage firebaseSafetyNetStorage = appCheckComponent.storage;
                String StaticProvider = ((SharedPreferences) firebaseSafetyNetStorage.preferences.get()).getString("com.google.firebase.appcheck.TOKEN_TYPE", null);
                String string = ((SharedPreferences) firebaseSafetyNetStorage.preferences.get()).getString("com.google.firebase.appcheck.APP_CHECK_TOKEN", null);
                AppCheckToken token = null;
                // Both the type and the token string must be present; if either is missing nothing
                // is parsed and the cache is left as it was.
                if (StaticProvider != null && string != null) {
                    try {
                        // An unknown type name makes valueOf throw IllegalArgumentException; the
                        // catch logs it and removes both stored keys, so the bad entry is not read
                        // again.
                        switch (StoredTokenType.valueOf(StaticProvider)) {
                            case DEFAULT_APP_CHECK_TOKEN -> token = AppCheckToken.parseDefault(string);
                            case UNKNOWN_APP_CHECK_TOKEN -> token = AppCheckToken.parseUnknown(string);
                            default -> Log.e(logTag, "Reached unreachable section in #retrieveAppCheckToken()", null);
                        }
                    } catch (IllegalArgumentException e) {
                        Log.e(logTag, DataEncoders.builderOf("Failed to parse TokenType of stored token  with type [", StaticProvider,
                                "] with exception: ").append(e.getMessage()).toString(), null);
                        ((SharedPreferences) firebaseSafetyNetStorage.preferences.get()).edit()
                                .remove("com.google.firebase.appcheck.APP_CHECK_TOKEN")
                                .remove("com.google.firebase.appcheck.TOKEN_TYPE")
                                .apply();
                    }
                }
                // Only a successfully parsed token replaces the cached one.
                if (token != null) {
                    appCheckComponent.cachedToken = token;
                }
                // The task completes with null on both the parsed and the failed path, so waiters
                // proceed either way.
                injectTaskCompletionSource.setResult(null);
            }
            // Runs the callable on this thread and completes the future with its value, or fails
            // it with any Exception the callable throws.
            case 3 -> {
                Callable<?> callable = (Callable<?>) this.payload;
                ResultFuture future = (DelegatingFuture) ((TaggedDelegate) this.extra).delegate;
                try {
                    future.complete(callable.call());
                } catch (Exception exception) {
                    future.fail(exception);
                }
            }
            // Opens the preferences lazily: only while none are cached and a context is supplied;
            // mode 0 is private mode. A null context leaves the field null.
            case 4 -> {
                PerfSettingsCache FirebasePerfProvider = (PerfSettingsCache) this.payload;
                Context context = (Context) this.extra;
                if (FirebasePerfProvider.sharedPreferences == null && context != null) {
                    FirebasePerfProvider.sharedPreferences = context.getSharedPreferences("FirebasePerfSharedPrefs", 0);
                }
            }
            // Hands an already built resolution result to the resolver's listener.
            case 5 -> {
                HostResolveTask google = (HostResolveTask) this.payload;
                ResolutionResult listener = (ResolutionResult) this.extra;
                ResolutionListener call = (ResolutionListener) google.listener;
                call.onResult(listener);
            }
            case 6 -> {
                HostResolveTask google = (HostResolveTask) this.payload;
                IOException e2 = (IOException) this.extra;
                ResolutionListener call = (ResolutionListener) google.listener;
                HostNameResolver addressGroupFactory = (HostNameResolver) google.resolver;

                ResolutionResultBuilder builder = ResolutionResult.newBuilder();
                // The UNAVAILABLE status names the host and carries the IOException as its cause;
                // host "db" gives "Unable to resolve host db".
                CallStatus status = CallStatus.UNAVAILABLE.withDescription("Unable to resolve host " + addressGroupFactory.host).withCause(e2);
                StatusOrValue addresses = new StatusOrValue(status, null);
                // The error slot must hold a non-OK status; the check enforces this before the
                // value is stored in the builder.
                ArgumentChecks.checkArgument(!status.isOk(), "cannot use OK status: %s", status);
                builder.addressesOrError = addresses;
                // Attributes and service config are passed on from the builder without change.
                call.onResult(new ResolutionResult(addresses, (ResolverAttributes) builder.attributes, (ServiceConfigResult) builder.serviceConfig));
            }
            case 7 -> {
                TaggedDelegate enqueueContainer = (TaggedDelegate) this.payload;
                OnCompleteListener2 listener = (OnCompleteListener2) this.extra;
                listener.accept((ScriptEvaluator) enqueueContainer.delegate);
            }
            // Records the start time in epoch milliseconds before running the task, so lastRunTime
            // marks when the run began, not when it ended.
            case 8 -> {
                LastRunTracker timedClient = (LastRunTracker) this.payload;
                Runnable wrapped = (Runnable) this.extra;
                // getClass() acts as a null check, throwing before any state is changed.
                timedClient.getClass();
                timedClient.lastRunTime = new Date().getTime();
                wrapped.run();
            }
            case 9 -> {
                IntentHandler tHPlayerEventLogger = (IntentHandler) this.payload;
                Intent intent = (Intent) this.extra;
                // Hands the intent to the handler on whatever thread runs this task.
                tHPlayerEventLogger.handle(intent);
            }
            case 10 -> {
                Attachment attachment = (Attachment) this.payload;
                DriveFileHandler.OnDownloadCompleteListener listener = (DriveFileHandler.OnDownloadCompleteListener) this.extra;
                FileDownloader.downloadAttachment(attachment, listener);
            }
            case 11 -> {
                File file = (File) this.payload;
                HashMap map = (HashMap) this.extra;
                FilePreferences.a(file, map);
            }
            case 12 -> FindInNoteController.applySearch((FindInNoteController) this.payload, (String) this.extra);
            // Clears local persistence and completes the task with null, or with the
            // FirebaseFirestoreException if clearing fails.
            case 13 -> {
                FirebaseFirestore firebaseFirestore = (FirebaseFirestore) this.payload;
                TaskCompletionSource<Void> source = (TaskCompletionSource<Void>) this.extra;

                firebaseFirestore.getClass();
                try {
                    LocalPersistence.clearPersistence(firebaseFirestore.b, firebaseFirestore.c, firebaseFirestore.d);
                    source.setResult(null);
                } catch (FirebaseFirestoreException exc) {
                    source.setException(exc);
                }
            }
            // Completes the task with the string a() returns, or with any Exception it throws.
            case 14 -> {
                FirebaseMessaging firebaseClient = (FirebaseMessaging) this.payload;
                TaskCompletionSource<String> source = (TaskCompletionSource<String>) this.extra;
                try {
                    source.setResult(firebaseClient.a());
                } catch (Exception exc) {
                    source.setException(exc);
                }
            }
            case 15 -> {
                FirestoreClientHolder firestoreDemoActivity = (FirestoreClientHolder) this.payload;
                CredentialUser event = (CredentialUser) this.extra;
                // The sync engine must already exist; otherwise an exception with this message is
                // thrown before anything changes.
                Preconditions.checkState((SyncWorker) firestoreDemoActivity.syncEngine != null, "SyncEngine not yet initialized");
                DebugLog.debug("FirestoreClient", "Credential changed. Current user: %s", event.uid);
                SyncWorker syncWorker = ((SyncWorker) firestoreDemoActivity.syncEngine);
                // firstSnapshot is true when the new user equals the current one; only a different
                // user cancels waiters and reloads documents.
                boolean firstSnapshot = syncWorker.currentUser.equals(event);
                syncWorker.currentUser = event;
                if (!firstSnapshot) {
                    // Every pending-writes waiter fails with CANCELLED, then the map is cleared so
                    // no waiter carries over to the new user.
                    HashMap hashMap = syncWorker.pendingWritesCallbacks;
                    for (Map.Entry entry : (Iterable<Map.Entry>) hashMap.entrySet()) {
                        for (TaskCompletionSource taskCompletionSource : (List<TaskCompletionSource>) entry.getValue()) {
                            FirebaseFirestoreException firebaseFirestoreException = new FirebaseFirestoreException(
                                    "'waitForPendingWrites' task is cancelled due to User change.",
                                    FirestoreErrorCode.CANCELLED);
                            taskCompletionSource.setException(firebaseFirestoreException);
                        }
                    }
                    hashMap.clear();
                    LocalDocumentStore localStore = syncWorker.localStore;
                    PersistenceRunner persistence = (PersistenceRunner) localStore.persistence;
                    // Batches are read before and after the user switch so keys touched by either
                    // user's mutations are gathered and their documents re-read.
                    List list = ((MutationQueueStore) localStore.mutationQueue).allBatches();
                    localStore.switchUser(event);
                    // The index manager is started before the mutation queue; both run as named
                    // persistence tasks.
                    persistence.runTask("Start IndexManager", new LocalStoreStartTask(localStore, 0));
                    persistence.runTask("Start MutationQueue", new LocalStoreStartTask(localStore, 1));
                    List list2 = ((MutationQueueStore) localStore.mutationQueue).allBatches();
                    ViewStyle keys = DocumentKey.EMPTY_KEY_SET;
                    for (List list3 : Arrays.asList(list, list2)) {
                        Iterator it = list3.iterator();
                        while (it.hasNext()) {
                            Iterator it2 = ((MutationGroup) it.next()).mutations.iterator();
                            while (it2.hasNext()) {
                                DocumentMutation mutation = (DocumentMutation) it2.next();
                                DocumentKey key = mutation.key;
                                keys = keys.insert(key);
                            }
                        }
                    }
                    // Re-reads every collected document and applies the result to the views.
                    syncWorker.applyChanges(((RequestState) localStore.documentReader).readDocuments(keys), null);
                }
                RemoteSyncStore remoteStore = syncWorker.remoteStore;
                // Streams restart only if the network was on: mark it off, disable, reset online
                // state to UNKNOWN, stop the write and watch streams, then enable again.
                if (remoteStore.networkEnabled) {
                    DebugLog.debug("RemoteStore", "Restarting streams for new credential.");
                    remoteStore.networkEnabled = false;
                    remoteStore.disableNetworkInternal();
                    ((OnlineStateTracker) remoteStore.onlineStateTracker).updateState(NetworkOnlineState.UNKNOWN);
                    ((WriteStreamChannel) remoteStore.writeStream).stop();
                    ((WatchStreamChannel) remoteStore.watchStream).stop();
                    remoteStore.enableNetworkInternal();
                }
            }
            // Completes the task once all writes queued so far are acknowledged.
            case 16 -> {
                FirestoreClientHolder firestoreDemoActivity = (FirestoreClientHolder) this.payload;
                TaskCompletionSource<Void> task = (TaskCompletionSource<Void>) this.extra;
                SyncWorker syncWorker = (SyncWorker) firestoreDemoActivity.syncEngine;
                HashMap hashMap = syncWorker.pendingWritesCallbacks;
                // Only logs when the network is off; the task is still queued and will wait.
                if (!syncWorker.remoteStore.networkEnabled) {
                    DebugLog.debug("rm5", "The network is disabled. The task returned by 'awaitPendingWrites()' will not complete until the network is enabled.");
                }
                // -1 means no unacknowledged batch, so the task completes at once. Otherwise it
                // waits under the highest batch id: the first waiter on batch 7 creates the list
                // and later waiters on 7 join it.
                int j = ((MutationQueueStore) syncWorker.localStore.mutationQueue).highestUnacknowledgedBatchId();
                if (j == -1) {
                    task.setResult(null);
                } else {
                    if (!hashMap.containsKey(j)) {
                        hashMap.put(j, new ArrayList());
                    }
                    ((List) hashMap.get(j)).add(task);
                }
            }
            // Cases 17 to 21 and 23 to 26 forward both arguments, cast, to static helpers of the
            // note screens and home view model; in case 25 the payload is the callback and extra
            // the data.
            case 17 -> FragmentCalendar.setupCalendarFromView((FragmentCalendar) this.payload, (View) this.extra);
            case 18 -> FragmentEditNote.openInsertedTableCell((FragmentEditNote) this.payload, (TableSpan) this.extra);
            case 19 -> FragmentFolders.onFoldersLoaded((FragmentFolders) this.payload, (Map) this.extra);
            case 20 -> FragmentScanner.prepareScanner((FragmentScanner) this.payload, (Context) this.extra);
            case 21 -> FragmentScanner.handleScannedPages((FragmentScanner) this.payload, (List) this.extra);
            // Delivers the pending result in extra to the continuation holder in payload.
            case 22 -> ((ContinuationHolder) this.payload).deliver((PendingResult) this.extra);
            case 23 -> HomeViewModel.loadTipInfoInBackground((HomeViewModel) this.payload, (HomeViewModel.TipInfoCallback) this.extra);
            case 24 -> HomeViewModel.runScheduledTickWrite((HomeViewModel) this.payload, (String) this.extra);
            case 25 -> HomeViewModel.deliverTipInfo((HomeViewModel.TipInfoCallback) this.payload, (HomeRepository.TipInfo) this.extra);
            case 26 -> HomeViewModel.runBackfill((HomeViewModel) this.payload, (HomeRepository) this.extra);
            // Completes the task with the fetched value, or with any Exception the fetch throws.
            case 27 -> {
                ValueSource provideMemCache = (ValueSource) this.payload;
                TaskCompletionSource<String> event = (TaskCompletionSource<String>) this.extra;
                try {
                    event.setResult(provideMemCache.fetch());
                } catch (Exception exception) {
                    event.setException(exception);
                }
            }
            // Reports a show failure with the internal-error public code and its message; with a
            // null listener nothing is reported.
            case 28 -> {
                ShowListener ad = (InterstitialShowListener) this.payload;
                InterstitialAd iie = (InterstitialAd) this.extra;
                InterstitialAd.Companion companion = InterstitialAd.Companion;
                PublicErrorCode code = PublicErrorCode.PUBLIC_ERROR_CODE_SHOW_INTERNAL;
                if (ad != null) {
                    ad.onFailed(iie, new UnityAdsError(code.getNumber(), UnityAdsErrorKt.getShowErrorMsg(code)));
                }
            }
            // Any kind outside 0 to 28 lands here, passing extra as a ScriptEvaluator to the
            // callback in payload.
            default -> ((EvaluatorCallback) this.payload).accept((ScriptEvaluator) this.extra);
        }
    }

}
