/*
 * Immutable value key built from a view config, an enabled flag and three styles, for use in
 * equality-based lookups. Two keys are equal when their classes match exactly and all five fields
 * match. The hash combines the config's hash, the flag and the hashes of each style's value field.
 */
package unnamed;

public final class ViewStateKey {
    public final ViewConfig source;
    public final boolean enabled;
    public final ViewStyle first;
    public final ViewStyle second;
    public final ViewStyle third;

    public ViewStateKey(ViewConfig chain, boolean nav, ViewStyle spec, ViewStyle key, ViewStyle bg) {
        this.source = chain;
        this.enabled = nav;
        this.first = spec;
        this.second = key;
        this.third = bg;
    }

    @Override
    public final boolean equals(Object o) {
        boolean c;
        if (this == o) {
            c = true;
        } else {
            if (o != null) {
                Class<?> clazz = o.getClass();
                // Exact class comparison rather than instanceof, so only ViewStateKey instances
                // can ever compare equal.
                if (ViewStateKey.class == clazz) {
                    c = true;
                    // The cheap boolean comparison runs first, and the first mismatch decides the
                    // result, so later fields are not compared.
                    if (this.enabled != ((ViewStateKey) o).enabled) {
                        c = false;
                    } else {
                        if (!this.source.equals(((ViewStateKey) o).source)) {
                            c = false;
                        } else {
                            if (!this.first.equals(((ViewStateKey) o).first)) {
                                c = false;
                            } else {
                                if (!this.second.equals(((ViewStateKey) o).second)) {
                                    c = false;
                                } else {
                                    if (!this.third.equals(((ViewStateKey) o).third)) {
                                        c = false;
                                    }
                                }
                            }
                        }

                    }
                    return c;
                }
            }
            c = false;
        }
        return c;
    }

    @Override
    public final int hashCode() {
        // Standard multiply-by-31 folding: with a source hash of 1, enabled true and three value
        // hashes of 0, the result is ((1*31+1)*31*31)*31 = 953312. The styles enter through their
        // value fields, not their own hashCode.
        return (((((source.hashCode() * 31 + (enabled ? 1 : 0)) * 31 + first.value.hashCode()) * 31 + second.value.hashCode()) * 31) + third.value.hashCode());
    }
}
