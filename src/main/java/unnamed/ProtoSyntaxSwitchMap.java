package unnamed;

// Ordinal lookup table for switches over SyntaxVersion; constants missing at runtime are skipped.
public abstract class ProtoSyntaxSwitchMap {
    public static final int[] $SwitchMap$unnamed$SyntaxVersion = new int[SyntaxVersion.values().length];

    static {
        try {
            $SwitchMap$unnamed$SyntaxVersion[SyntaxVersion.PROTO3.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
