/*
 * Packs four untyped values into one object that can act as any of several single-method
 * callbacks: a Continuation, a ComponentBuilder, a ValueListener, a ValueSupplier, a consent-form
 * load listener and three more interfaces. Each callback method casts the four fields to the types
 * it expects and either does its work inline or forwards them, with its own arguments, to a static
 * method. An instance is therefore usable only through the callback that matches the values it was
 * built with; any other method would normally fail its casts.
 */
package unnamed;

import android.app.Activity;

import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.util.data.EmailLinkPersistenceManager;
import com.firebase.ui.auth.viewmodel.email.EmailLinkSignInHandler;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CallbackAdapter implements Continuation, ComponentBuilder, ValueListener, ValueSupplier, UserMessagingPlatform.OnConsentFormLoadSuccessListener, com.applovin.impl.sdk.d.c, com.applovin.impl.d.b, com.applovin.impl.w2.a {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public CallbackAdapter(Object first, Object second, Object third, Object fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void a(com.applovin.impl.n2 item, com.applovin.impl.v2 details) {
        com.applovin.impl.l.d((com.applovin.impl.l) this.first, (com.applovin.impl.sdk.l) this.second, (com.applovin.impl.n) this.third, (com.applovin.impl.o) this.fourth, item, details);
    }

    @Override
    public final void onValue(Object value) {
        SyncClient client = (SyncClient) this.first;
        AtomicBoolean atomicBoolean = (AtomicBoolean) this.second;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.third;
        TaskQueue taskQueue = (TaskQueue) this.fourth;
        UserIdentity user = (UserIdentity) value;
        // compareAndSet lets exactly one delivery win, even across threads: that first user
        // completes the task, and every later user is queued on taskQueue as a RunnableTask
        // together with client.
        if (atomicBoolean.compareAndSet(false, true)) {
            // A task that other code has already completed would trip this check.
            Assertions.check(!taskCompletionSource.getTask().isComplete(), "Already fulfilled first user task");
            taskCompletionSource.setResult(user);
            return;
        }
        taskQueue.enqueue(new RunnableTask(15, client, user));
    }

    @Override
    public final Object supply() {
        DocumentStore store = (DocumentStore) this.first;
        HashSet keys = (HashSet) this.second;
        List writes = (List) this.third;
        GeoPoint geoPoint = (GeoPoint) this.fourth;
        // Starts from the current records for all keys; every key a write touches must be in keys,
        // because views is later read by mutation key without a null check.
        HashMap records = ((ElementRegistry) store.registry).collectByKey(keys);
        HashSet absentKeys = new HashSet();
        for (Map.Entry entry : (Set<Map.Entry>) records.entrySet()) {
            // Keys whose record does not exist yet are remembered, so their overlays are built
            // below without a converter.
            if (!((Record) entry.getValue()).exists()) {
                absentKeys.add((DocumentKey) entry.getKey());
            }
        }
        RequestState requestState = (RequestState) store.requestState;
        // getClass throws here if requestState is null.
        requestState.getClass();
        HashMap overlays = new HashMap();
        // Overlays for these keys are loaded first, so computeViews can merge them with the
        // records into the views used below.
        requestState.loadInto(overlays, records.keySet());
        HashMap views = requestState.computeViews(records, overlays, new HashSet());
        ArrayList patches = new ArrayList();
        Iterator it = writes.iterator();
        while (it.hasNext()) {
            Mutation mutation = (Mutation) it.next();
            Record record = ((RecordEntry) views.get(mutation.key)).record;
            DataSerializer dataSerializer = null;
            // Each transform is applied to the field's current value in the view; only non-null
            // results go into the serializer, which is made lazily so a mutation with no such
            // result adds no patch.
            for (FieldTransform transform : (List<FieldTransform>) mutation.transforms) {
                SortField sortField = transform.field;
                FieldValue currentValue = record.data.get(sortField);
                FieldValue transformedValue = transform.operation.apply(currentValue);
                if (transformedValue != null) {
                    if (dataSerializer == null) {
                        dataSerializer = new DataSerializer();
                    }
                    dataSerializer.set(transform.field, transformedValue);
                }
            }
            if (dataSerializer != null) {
                // The patch carries a mask of just the fields that were set and requires the
                // document to exist.
                patches.add(new PatchWrite(mutation.key, dataSerializer, DataSerializer.fromMask(dataSerializer.build().toMask()), Precondition.exists(true)));
            }
        }
        // Patches must be complete before the batch is added, since the batch takes them alongside
        // the original writes.
        WriteBatch batch = ((BatchQueue) store.batchQueue).addBatch(geoPoint, patches, writes);
        int batchId = batch.batchId;
        HashMap result = new HashMap();
        for (DocumentKey documentKey : (HashSet<DocumentKey>) batch.keys()) {
            RecordEntry view = (RecordEntry) views.get(documentKey);
            RecordEntry view2 = (RecordEntry) views.get(documentKey);
            Record record2 = view.record;
            DataConverter converter = batch.applyTo(record2, view2.changes);
            // A key absent at the start gets a null converter, so Mutation.of sees the record
            // alone; a null overlay is skipped.
            if (absentKeys.contains(documentKey)) {
                converter = null;
            }
            Mutation overlay = Mutation.of(record2, converter);
            if (overlay != null) {
                result.put(documentKey, overlay);
            }
            // Records that are still missing get Version.NONE only after their overlay has been
            // made.
            if (!record2.exists()) {
                record2.setVersion(Version.NONE);
            }
        }
        ((OverlayStore) store.overlayStore).save(batchId, result);
        // Returns the batch id with the views; the overlays for that same id were saved just
        // before.
        return WriteResult.of(batchId, views);
    }

    @Override
    public final Object build(TaskResultHolder taskResultHolder) {
        QualifiedKey firstKey = (QualifiedKey) this.first;
        QualifiedKey secondKey = (QualifiedKey) this.second;
        QualifiedKey thirdKey = (QualifiedKey) this.third;
        QualifiedKey scheduledKey = (QualifiedKey) this.fourth;
        // Looks up the app handle, a provider for OptionalService, and four executors by the
        // qualified keys held in the fields; the fourth must be a ScheduledExecutorService.
        return new ExecutorServices((AppHandle) taskResultHolder.get(AppHandle.class), taskResultHolder.getProvider(OptionalService.class), (Executor) taskResultHolder.getQualified(firstKey), (Executor) taskResultHolder.getQualified(secondKey), (Executor) taskResultHolder.getQualified(thirdKey), (ScheduledExecutorService) taskResultHolder.getQualified(scheduledKey));
    }

    @Override
    public final void onConsentFormLoadSuccess(ConsentForm consentForm) {
        // Forwards the fields and the loaded form to com.applovin.impl.privacy.cmp.a.e.
        com.applovin.impl.privacy.cmp.a.e((com.applovin.impl.privacy.cmp.a) this.first, (com.applovin.impl.privacy.cmp.a.a_2) this.second, (FormError) this.third, (com.applovin.impl.m0) this.fourth, consentForm);
    }

    @Override
    public final Object then(Task task) {
        LinkCredential credential;
        EmailLinkSignInHandler emailLinkSignInHandler = (EmailLinkSignInHandler) this.first;
        EmailLinkPersistenceManager emailLinkPersistenceManager = (EmailLinkPersistenceManager) this.second;
        credential = (LinkCredential) this.third;
        IdpResponse idpResponse = (IdpResponse) this.fourth;
        // Passes the sign-in handler, persistence manager, credential, response and the finished
        // task to EmailLinkSignInHandler.f and returns its value.
        return EmailLinkSignInHandler.f(emailLinkSignInHandler, emailLinkPersistenceManager, credential, idpResponse, task);
    }

    @Override
    public final void a(Activity activity) {
        // The field order differs from the other a callback: first is cast to com.applovin.impl.v2
        // and the activity to MaxDebuggerAdUnitDetailActivity.
        com.applovin.impl.l.b((com.applovin.impl.v2) this.first, (com.applovin.impl.n) this.second, (com.applovin.impl.o) this.third, (com.applovin.impl.sdk.l) this.fourth, (MaxDebuggerAdUnitDetailActivity) activity);
    }

    @Override
    public final void a(com.applovin.impl.sdk.ad.b ad, String text) {
        com.applovin.impl.sdk.e.a((com.applovin.impl.sdk.e) this.first, (com.applovin.impl.sdk.e.a) this.second, (com.applovin.impl.sdk.d.a) this.third, (com.applovin.impl.u) this.fourth, ad, text);
    }
}
