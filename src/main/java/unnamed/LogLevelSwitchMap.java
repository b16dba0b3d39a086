/*
 * Maps each LogLevel constant's ordinal to a case number from 1 to 5 for switch statements. Each
 * assignment is guarded, so a constant missing at runtime leaves its slot at 0 instead of failing
 * class initialization.
 */
package unnamed;

import com.unity3d.ads.LogLevel;

public abstract class LogLevelSwitchMap {
    public static final int[] $SwitchMap$com$unity3d$ads$LogLevel;

    static {
        int[] is = new int[LogLevel.values().length];
        try {
            is[LogLevel.DISABLED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[LogLevel.ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[LogLevel.INFO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[LogLevel.DEBUG.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[LogLevel.TRACE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$unity3d$ads$LogLevel = is;
    }
}
