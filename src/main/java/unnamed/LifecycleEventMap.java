/*
 * Maps LifecycleEvent ordinals to switch case numbers: ON_STOP gives 1, ON_START gives 2, every
 * other event 0.
 */
package unnamed;

/**
 * Switch lookup table for {@link LifecycleEvent} values.
 */
public abstract class LifecycleEventMap {

    public static final int[] $SwitchMap$unnamed$LifecycleEvent = new int[LifecycleEvent.values().length];

    static {
        // Each store is caught separately, so a missing constant leaves its slot at 0 and does not
        // fail initialization.
        try {
            $SwitchMap$unnamed$LifecycleEvent[LifecycleEvent.ON_STOP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LifecycleEvent[LifecycleEvent.ON_START.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }

}
