/*
 * Serves several lookups behind one Invocable, chosen by the kind given at construction. Kind 0
 * returns the current identifier flags from holder.state as Base64 text. Kinds 1 to 5 return a
 * value or a number taken from holder.source. Any other kind takes a JSONObject as args[0] and
 * merges its boolean entries into the shared state. That merge uses a compare-and-set retry loop,
 * so concurrent updates to holder.state are not overwritten.
 */
package unnamed;

import android.util.Base64;

import org.json.JSONObject;

public final class SwitchInvocable implements Invocable {

    /**
     * Fixed per instance; every value outside 0 to 5, negatives included, takes the default update
     * branch.
     */
    public final int kind;
    public final Tracker holder;

    public SwitchInvocable(final Tracker holder, final int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object args, Object continuation) {
        final int kind = this.kind;
        final Tracker holder = this.holder;
        switch (kind) {
            case 0:
                Continuation2 continuation2 = (Continuation2) continuation;
                // The flag value 2 is Base64.NO_WRAP, so the encoded text has no line breaks.
                return Base64.encodeToString(((IdentifierFlags) holder.state.get()).toByteArray(), 2);
            case 1:
                continuation2 = (Continuation2) continuation;
                return holder.source.value();
            case 2:
                continuation2 = (Continuation2) continuation;
                // The primitive results are boxed so that every branch returns an Object.
                return Double.valueOf(holder.source.primaryDouble());
            case 3:
                continuation2 = (Continuation2) continuation;
                return Double.valueOf(holder.source.secondaryDouble());
            case 4:
                continuation2 = (Continuation2) continuation;
                return Integer.valueOf(holder.source.primaryInt());
            case 5:
                continuation2 = (Continuation2) continuation;
                return Integer.valueOf(holder.source.secondaryInt());
            default:
                continuation2 = (Continuation2) continuation;
                // args must be an Object array whose first element is a JSONObject, or the casts
                // throw.
                JSONObject flags = (JSONObject) ((Object[]) args)[0];

                AtomicRef atomicRef = holder.state;
                Object current;
                com.google.protobuf.g updated;

                // Rebuild the flags from the latest state until the swap succeeds.
                do {
                    // Each pass starts from a fresh snapshot, so a retry reapplies the JSON on top
                    // of whatever another writer stored.
                    current = atomicRef.get();
                    final MessageBuilder builder2 = ((IdentifierFlags) current).toBuilder();
                    final IdentifierFlagsBuilder flagsBuilder = (IdentifierFlagsBuilder) builder2;
                    final IdentifierFlagsDsl builder7 = new IdentifierFlagsDsl(flagsBuilder);
                    final Object value4 = flags.opt("idfa");
                    // Only real Boolean values change a flag; a missing key, a string such as
                    // "true", or a JSON null leaves that flag as it was.
                    Boolean succ4 = value4 instanceof Boolean ? (Boolean) value4 : null;
                    if (succ4 != null) {
                        new PropertyRef(0, 6, IdentifierFlagsDsl.class, builder7, "idfa", "getIdfa()Z").set(succ4);
                    }

                    final Object value5 = flags.opt("idfv");
                    Boolean succ5 = value5 instanceof Boolean ? (Boolean) value5 : null;
                    if (succ5 != null) {
                        new PropertyRef(0, 7, IdentifierFlagsDsl.class, builder7, "idfv", "getIdfv()Z").set(succ5);
                    }

                    final Object value6 = flags.opt("appset_id");
                    Boolean succ6 = value6 instanceof Boolean ? (Boolean) value6 : null;
                    if (succ6 != null) {
                        new PropertyRef(0, 8, IdentifierFlagsDsl.class, builder7, "appsetId", "getAppsetId()Z").set(succ6);
                    }

                    // If compareAndSet fails because the state changed since the snapshot, this
                    // built value is discarded and the loop runs again.
                    updated = flagsBuilder.build();
                } while (!atomicRef.compareAndSet(current, (IdentifierFlags) updated));
                // The update branch returns the shared unit value rather than the new flags.
                return UnitValue.INSTANCE;
        }
    }
}
