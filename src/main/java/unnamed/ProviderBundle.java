/*
 * Holds one registry with six value sources given at construction, and exposes that registry both
 * as the bundle's owner and, through its key, as its config. All fields are final and set only in
 * the constructor, so the bundle does not change after creation.
 */
package unnamed;

public final class ProviderBundle extends BundleBase {
    public final ValueSource cacheSource;
    public final ValueSource clockSource;
    public final ValueSource configSource;
    public final BundleRegistry registry;
    public final ValueSource sessionSource;
    public final ValueSource tokenSource;
    public final ValueSource lookupSource;

    public ProviderBundle(BundleRegistry registry, ValueSource tokenSource, ValueSource clockSource, ValueSource lookupSource, ValueSource sessionSource, ValueSource cacheSource, ValueSource configSource) {
        this.registry = registry;
        this.tokenSource = tokenSource;
        this.clockSource = clockSource;
        this.lookupSource = lookupSource;
        this.sessionSource = sessionSource;
        this.cacheSource = cacheSource;
        this.configSource = configSource;
    }

    @Override
    public final RegistryKey getConfig() {
        // Returns the registry's key, not a value taken from any of the sources.
        return this.registry.key;
    }

    @Override
    public final BundleOwner getOwner() {
        return this.registry;
    }
}
