/*
 * Checked exception carrying only a message; it adds no fields or behaviour of its own.
 */
package unnamed;

public final class ConfigException extends Exception {
    public ConfigException(String msg) {
        super(msg);
    }
}
