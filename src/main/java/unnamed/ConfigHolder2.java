/*
 * Holds one Policy; config.getClass() rejects null with a NullPointerException.
 */
package unnamed;

public final class ConfigHolder2 {
    public final Policy config;

    public ConfigHolder2(Policy config) {
        config.getClass();
        this.config = config;
    }
}
