/*
 * Builds a space-separated name/version string from a set of ComponentVersion pairs. The
 * constructor formats the given pairs once, and describe appends the pairs currently held in the
 * shared holder set when there are any.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class HeaderValue {
    @NonNull
    public static String joinPairs(@NonNull Set<ComponentVersion> s) {
        // Pairs are joined in the set's iteration order, so {a/1, b/2} can give "a/1 b/2"; an
        // empty set gives "".
        StringBuilder builder = new StringBuilder();

        Iterator<ComponentVersion> iterator = s.iterator();
        while (iterator.hasNext()) {
            ComponentVersion pair = iterator.next();
            builder.append(pair.name);
            builder.append('/');
            builder.append(pair.version);

            if (iterator.hasNext())
                builder.append(' ');
        }

        return builder.toString();
    }

    @NonNull
    public final String value;

    @NonNull
    public final ValueHolder holder;

    public HeaderValue(
            @NonNull Set<ComponentVersion> pairs,
            @NonNull ValueHolder holder
    ) {
        value = joinPairs(pairs);
        this.holder = holder;
    }

    @NonNull
    public final String describe() {
        Set<ComponentVersion> users;
        // The holder's HashSet is locked while it is wrapped.
        synchronized ((HashSet) holder.value) {
            users = Collections.unmodifiableSet((HashSet) holder.value);
        }
        // With an empty holder set only the fixed value is returned; otherwise a set {x/2} turns
        // "lib/1 " into "lib/1 x/2".
        if (users.isEmpty())
            return value;

        Set<ComponentVersion> registered;
        synchronized ((HashSet) holder.value) {
            registered = Collections.unmodifiableSet((HashSet) holder.value);
        }
        return value + ' ' + joinPairs(registered);
    }
}
