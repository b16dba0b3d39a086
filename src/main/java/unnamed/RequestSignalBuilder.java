/*
 * Serves two roles, chosen by the constructor and recorded in kind. The no-argument form collects
 * "name=value" strings that toString prints. The DataStores form fills the list with constraint
 * checks. Its trackConstraints keeps the checks that apply to a work spec, tracks each one against
 * the spec's constraints and merges the resulting streams into one.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

public final class RequestSignalBuilder {
    /**
     * 0 for the string-collecting form, 1 for the constraint-check form.
     */
    public final int kind;
    public final ArrayList collectors;

    public RequestSignalBuilder() {
        this.kind = 0;
        this.collectors = new ArrayList();
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                return this.collectors.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Starts with three tracker checks. On API 28 and up, network state comes from one
     * ConnectivityManager check; below 28 it comes from four checks on the network tracker.
     */
    public RequestSignalBuilder(DataStores gv) {
        ArrayList checks;
        this.kind = 1;
        gv.getClass();
        String tag = LogTags.TAG;
        ConditionTracker primaryTracker = gv.primaryTracker;
        NetworkStateTracker networkTracker = gv.networkTracker;
        checks = CollectionBuilders.mutableListOf(new ConstraintCheck[]{new KindedConstraintCheck(primaryTracker, 0), new KindedConstraintCheck(gv.stickyTracker), new KindedConstraintCheck(gv.secondaryTracker, 4)});
        if (Build.VERSION.SDK_INT >= 28) {
            Context context = gv.context;
            context.getClass();
            Object systemService = context.getSystemService("connectivity");
            systemService.getClass();
            checks.add(new ConnectivityRequestCheck((ConnectivityManager) systemService));
        } else {
            checks.addAll((Collection) CollectionBuilders.listOf(new TrackedConstraintCheck[]{new KindedConstraintCheck(Objects.requireNonNull(networkTracker), 2), new KindedConstraintCheck(networkTracker, 3), new NetworkConditionCheck(networkTracker), new NetworkCapabilityCheck(networkTracker)}));
        }
        this.collectors = checks;
    }

    /**
     * For example, addField(3, "count") adds "count=3". This is only for the no-argument form:
     * trackConstraints casts every element to ConstraintCheck and would throw ClassCastException
     * on a string.
     */
    public void addField(Object value, String name) {
        String entry = name + "=" + value;
        this.collectors.add(entry);
    }

    public ValueStream trackConstraints(WorkSpecification spec) {
        spec.getClass();
        ArrayList applicable = new ArrayList();
        ArrayList collectors = this.collectors;
        int size = collectors.size();
        int i = 0;
        while (i < size) {
            Object check = collectors.get(i);
            i++;
            if (((ConstraintCheck) check).appliesTo(spec)) {
                applicable.add(check);
            }
        }
        // Sized to the applicable count through sizeOrDefault, with 10 as the fallback.
        ArrayList streams = new ArrayList(CollectionSizes.sizeOrDefault(applicable, 10));
        int applicableSize = applicable.size();
        int j = 0;
        while (j < applicableSize) {
            Object check = applicable.get(j);
            j++;
            streams.add(((ConstraintCheck) check).track(spec.constraints));
        }
        ValueStream[] streamArray = (ValueStream[]) ((Collection) ListConversions.toList(streams)).toArray(new ValueStream[0]);
        // With no applicable checks the array is empty, so the combined stream is built from no
        // sources.
        return StreamOperators.distinct(new CombinedStream(streamArray, 16));
    }
}
