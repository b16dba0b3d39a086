/*
 * Maps ProtectionLevel ordinals to case numbers 1 to 3 for NONE, INTEGRITY and
 * PRIVACY_AND_INTEGRITY. Each store has its own try, so a constant absent at runtime leaves its
 * slot at 0 instead of failing class initialization.
 */
package unnamed;

public abstract class IntegritySwitchMap {
	public static final int[] $SwitchMap$unnamed$ProtectionLevel = new int[ProtectionLevel.values().length];

	static {
		try {
			$SwitchMap$unnamed$ProtectionLevel[ProtectionLevel.NONE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$ProtectionLevel[ProtectionLevel.INTEGRITY.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$ProtectionLevel[ProtectionLevel.PRIVACY_AND_INTEGRITY.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
	}
}
