/*
 * MessageWrapper subclass that hands the given settings message to its superclass unchanged.
 */
package unnamed;

public final class SettingsWrapper extends MessageWrapper {
    public SettingsWrapper(GeneratedMessage settings) {
        super(settings);
    }
}
