/*
 * Runs one of several unrelated deferred tasks chosen by the integer kind given at construction,
 * with the three object slots holding that task's arguments. Kinds 0 through 4 finish a background
 * job after logging, send a prewarm request over a binder, post a consent-update callback, forward
 * a future's result, and run a task under a captured trace context; any other kind summarizes
 * pending timing samples. Arguments that do not match the types the chosen branch casts to fail
 * with a ClassCastException when run. toString gives its own description only for kind 4.
 */
package unnamed;

import android.app.Service;
import android.app.job.JobParameters;
import android.os.DeadObjectException;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.ump.ConsentInformation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.RandomAccess;

public final class TaggedRunnable implements Runnable {
    /**
     * Selects the branch in run; any value outside 0 to 4 falls through to the timing summary.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public TaggedRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        // Each kind is a different deferred task; first, second and third hold its arguments.
        switch (kind) {
            case 0:
                ServiceHolder serviceHolder = (ServiceHolder) first;
                MeasurementLogger logger = (MeasurementLogger) second;
                JobParameters jobParameters = (JobParameters) third;
                // The service held by serviceHolder is cast to the completion handler, so it must
                // implement it; finishJob receives the original job parameters.
                logger.channel.log("AppMeasurementJobService processed last upload request.");
                ((JobCompletionHandler) ((Service) serviceHolder.service)).finishJob(jobParameters);
                return;
            case 1:
                HsdpClient client = (HsdpClient) first;
                List list = (List) second;
                ads_mobile_sdk.lf1 callback = (ads_mobile_sdk.lf1) third;
                try {
                    HsdpService service = (HsdpService) client.connection.service;
                    // With no bound service the request is dropped and the callback is not used
                    // here.
                    if (service != null) {
                        String packageName = client.context.getPackageName();
                        ArrayList<PrewarmEntry> arrayList = new ArrayList();
                        for (PrewarmItem item : (List<PrewarmItem>) list) {
                            // Each item becomes a parcelable entry whose request string comes from
                            // formatting its id, spec and options.
                            arrayList.add(new PrewarmEntry(item.id, RequestFormatter.format(item.id, item.spec, item.options).toString(), item.extras));
                        }
                        PrewarmCallbackBinder binder = new PrewarmCallbackBinder(client, callback);
                        RemoteProxy proxy = (HsdpServiceProxy) service;
                        // Parcel data is positional, so the write order of package name, entry
                        // list and callback binder must stay as is; the parcel goes to sendParcel
                        // with 1.
                        Parcel parcel = proxy.obtainParcel();
                        parcel.writeString(packageName);
                        parcel.writeTypedList(arrayList);
                        int flag = ParcelSupport.flag;
                        parcel.writeStrongBinder(binder);
                        proxy.sendParcel(parcel, 1);
                    }
                    return;
                } catch (DeadObjectException e) {
                    Log.e("HsdpClientImpl", "hsdpService is dead", e);
                    return;
                } catch (RemoteException e) {
                    Log.e("HsdpClientImpl", "Failed to call hsdpService.prewarm", e);
                    return;
                }
            case 2:
                ConsentUpdater updater = (ConsentUpdater) first;
                ConsentInformation.OnConsentInfoUpdateSuccessListener onConsentInfoUpdateSuccessListener = (ConsentInformation.OnConsentInfoUpdateSuccessListener) second;
                ConsentResult result = (ConsentResult) third;
                // A null listener fails here on the calling thread instead of later on the
                // handler.
                Objects.requireNonNull(onConsentInfoUpdateSuccessListener);
                updater.handler.post(new CallbackRunnable(onConsentInfoUpdateSuccessListener, 16));
                // Privacy options are refreshed for every status other than NOT_REQUIRED.
                if (result.privacyOptionsStatus != ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED) {
                    updater.privacyOptions.refresh();
                    return;
                }
                return;
            case 3:
                SlotHolder target = (SlotHolder) first;
                ResultFuture source = (ResultFuture) second;
                PendingResult forwarding = (ForwardingResult) third;
                Object value;
                try {
                    // If reading the source throws, the forwarding result follows the source
                    // itself; otherwise the value completes the future stored in target.slot6 and
                    // the forwarding result follows that future.
                    value = FutureResults.read(source);
                } catch (Throwable e) {
                    forwarding.follow(source);
                    return;
                }
                PendingResult chained = (ResultFuture) target.slot6;
                chained.complete(value);
                forwarding.follow(chained);
                return;
            case 4:
                // The task runs only when the holder has no recorded error; otherwise
                // StateChecks.fail is called.
                if (((ErrorHolder) first).error == null) {
                    TraceContext context = (TraceContext) second;
                    TaskRunnable task = (TaskRunnable) third;
                    // Runs the task with the captured context attached, then restores the previous one.
                    ContextSlot slot = ContextSwitcher.currentSlot();
                    TraceContext previous = ContextSwitcher.swap(slot, context);
                    try {
                        task.run();
                    } catch (Throwable th) {
                        // The error is reported and rethrown, and the finally block still restores
                        // the previous context.
                        ErrorReporter.report(th);
                        throw th;
                    } finally {
                        ContextSwitcher.swap(slot, previous);
                    }
                } else {
                    StateChecks.fail();
                }
                return;
            default: {
                // Summarizes the recorded samples of each label and hands the reports to the executor.
                TimingAggregator aggregator = (TimingAggregator) first;
                MetricKey key = (MetricKey) second;
                MetricContext metricContext = (MetricContext) third;
                HashMap pending = aggregator.pending;
                // With no samples stored for the key nothing is scheduled and pending is left
                // unchanged.
                ListMultimapStore store = (ListMultimapStore) pending.get(key);
                if (store != null) {
                    Iterator iterator = new KeyView(store, store.backingMap).iterator();
                    while (true) {
                        KeyIterator keyIterator = (KeyIterator) iterator;
                        if (!keyIterator.delegate.hasNext()) {
                            break;
                        }
                        Object labelKey = keyIterator.next();
                        Collection collection = (Collection) store.backingMap.get(labelKey);
                        // A label with no stored collection gets an empty list.
                        if (collection == null) {
                            collection = new ArrayList(store.initialCapacity);
                        }
                        List values = (List) collection;
                        ArrayList samples = new ArrayList<>(values instanceof RandomAccess
                                ? new RandomAccessValueList(store, labelKey, values, null)
                                : new ValueList(store, labelKey, values, null));
                        // The percentile calls below receive the sorted list.
                        Collections.sort(samples);
                        SlotHolder summary = new SlotHolder(18);
                        int size = samples.size();
                        long total = 0L;
                        int index = 0;
                        while (index < size) {
                            Object sample = samples.get(index);
                            index++;
                            total += (Long) sample;
                        }
                        // The mean is the integer-divided sum: samples 3, 4 and 6 sum to 13 and
                        // give 4. Masking with Long.MAX_VALUE clears the sign bit, so every stored
                        // summary value is non-negative.
                        summary.slot3 = total / samples.size() & 0x7fffffffffffffffL;
                        summary.slot1 = TimingAggregator.percentile(samples, 100.0) & 0x7fffffffffffffffL;
                        summary.slot6 = TimingAggregator.percentile(samples, 75.0) & 0x7fffffffffffffffL;
                        summary.slot5 = TimingAggregator.percentile(samples, 50.0) & 0x7fffffffffffffffL;
                        summary.slot4 = TimingAggregator.percentile(samples, 25.0) & 0x7fffffffffffffffL;
                        summary.slot2 = TimingAggregator.percentile(samples, 0.0) & 0x7fffffffffffffffL;
                        LatencyStats stats = new LatencyStats(summary);
                        int sampleCount = samples.size();
                        ClientConfig clientConfig = (ClientConfig) metricContext.client;
                        MetricLabel label = (MetricLabel) labelKey;
                        SlotHolder report = new SlotHolder(19);
                        // Thick when the client's mode reports isThick, thin otherwise.
                        report.slot3 = clientConfig.mode.isThick() ? ClientType.TYPE_THICK : ClientType.TYPE_THIN;
                        EntryBuilder builder = new EntryBuilder(13, false);
                        // The sample count is masked to a non-negative int.
                        builder.count = sampleCount & 0x7fffffff;
                        builder.label = label;
                        builder.stats = stats;
                        report.slot6 = new MetricEntry(builder);
                        MetricReport metricReport = new MetricReport(report, 0);
                        String tag = aggregator.currentTag();
                        // Each label's report goes to the shared executor together with the
                        // aggregator, key and current tag instead of running on this thread.
                        SharedExecutor.INSTANCE.execute(new TaskRunnable(aggregator, metricReport, key, tag, 21, false));
                    }
                    // The key's samples are removed only after every label has been scheduled.
                    pending.remove(key);
                    return;
                }
                return;
            }
        }
    }

    @Override
    public String toString() {
        // Only kind 4 gets a custom text, such as propagating=[task]; the builder's capacity is
        // the task text length plus 14, the 13 characters of the prefix and 1 for the closing
        // bracket.
        if (this.kind != 4) {
            return super.toString();
        }
        TaskRunnable task = (TaskRunnable) this.third;
        StringBuilder sb = new StringBuilder(task.toString().length() + 14);
        sb.append("propagating=[");
        sb.append(task);
        sb.append("]");
        return sb.toString();
    }
}
