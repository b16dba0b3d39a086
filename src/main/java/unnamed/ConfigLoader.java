/*
 * Holds a ConfigRef plus a LazyValue built over a DeferredCall on this loader; a null ConfigRef
 * throws.
 */
package unnamed;

public final class ConfigLoader {
    public final ConfigRef config;
    public final LazyValue lazyLoader;

    public ConfigLoader(ConfigRef configRef) {
        configRef.getClass();
        this.config = configRef;
        this.lazyLoader = new LazyValue(new DeferredCall(this, 7));
    }
}
