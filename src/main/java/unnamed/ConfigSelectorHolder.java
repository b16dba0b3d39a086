/*
 * Exposes a ConfigSelector, with a shared typed key naming it internally.
 */
package unnamed;

public abstract class ConfigSelectorHolder {
    public static final TypedKey CONFIG_SELECTOR_KEY = new TypedKey("internal:io.grpc.config-selector", 7);

    public abstract ConfigSelector getConfigSelector();
}
