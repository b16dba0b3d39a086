/*
 * Maps each DigestAlgorithm ordinal to a case number for switch statements: SHA1 through SHA512
 * become 1 through 5 in order, and any other constant stays 0.
 */
package unnamed;

public abstract class ShaDigestSwitchMap {
    public static final int[] $SwitchMap$unnamed$DigestAlgorithm = new int[DigestAlgorithm.values().length];

    static {
        // Each entry has its own guard, so a constant missing at run time skips only its own slot
        // and the rest are still filled.
        try {
            $SwitchMap$unnamed$DigestAlgorithm[DigestAlgorithm.SHA1.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$DigestAlgorithm[DigestAlgorithm.SHA224.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$DigestAlgorithm[DigestAlgorithm.SHA256.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$DigestAlgorithm[DigestAlgorithm.SHA384.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$DigestAlgorithm[DigestAlgorithm.SHA512.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
