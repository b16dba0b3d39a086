package unnamed;

import kotlinx.coroutines.internal.SystemPropsKt;

public abstract class FlowDefaults {
    public static final int DEFAULT_CONCURRENCY;

    static {
        // Taken from the system property, or 16 when it is not set.
        // The property is read and its value is kept.
        DEFAULT_CONCURRENCY = (int) SystemPropsKt.systemProp("kotlinx.coroutines.flow.defaultConcurrency", 16L, 1L, Integer.MAX_VALUE);
    }
}
