/*
 * Gives SHA256, SHA384 and SHA512 the switch case numbers 1 to 3 by ordinal; any other hash type
 * stays 0, which selects the default case.
 */
package unnamed;

// Maps each hash type to its case index in switch statements.
public abstract class DigestTypeMapping {
    public static final int[] $SwitchMap$unnamed$HashType = new int[HashType.values().length];

    static {
        // Each NoSuchFieldError is swallowed, so a constant missing at run time leaves its slot at
        // 0.
        try {
            $SwitchMap$unnamed$HashType[HashType.SHA256.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$HashType[HashType.SHA384.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$HashType[HashType.SHA512.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
