/*
 * Builds a table once, at class initialization, that maps MediationProvider ordinals to the
 * numbers 1 to 3 used by switches over that enum.
 */
package unnamed;

/** Switch table for {@link MediationProvider} constants. */
public abstract class MediationProviderSwitchMap {
  public static final int[] $SwitchMap$unnamed$MediationProvider;

  static {
    int[] map = new int[MediationProvider.values().length];
    // Each lookup has its own try, so a constant missing at run time is skipped, its slot stays 0
    // and the remaining slots are still filled.
    try {
      map[MediationProvider.MEDIATION_PROVIDER_LEVELPLAY.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      map[MediationProvider.MEDIATION_PROVIDER_MAX.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      map[MediationProvider.MEDIATION_PROVIDER_ADMOB.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    $SwitchMap$unnamed$MediationProvider = map;
  }
}
