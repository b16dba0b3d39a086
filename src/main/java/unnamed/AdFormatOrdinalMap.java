/*
 * Builds a static table that maps each AdFormat constant's ordinal to a small positive case number
 * (UNSPECIFIED 1, BANNER 2, INTERSTITIAL 3, REWARDED 4), so other code can switch on these
 * numbers.
 */
package unnamed;

import com.unity3d.ads.AdFormat;

public abstract class AdFormatOrdinalMap {
    public static final int[] $SwitchMap$com$unity3d$ads$AdFormat;

    static {
        int[] map = new int[AdFormat.values().length];
        // Each entry has its own try block, so a constant that is absent at run time
        // (NoSuchFieldError) leaves its slot at zero while the rest still fill in.
        try {
            map[AdFormat.UNSPECIFIED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[AdFormat.BANNER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[AdFormat.INTERSTITIAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[AdFormat.REWARDED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$unity3d$ads$AdFormat = map;
    }
}
