/*
 * Holds one Provider4 reference, fixed at construction.
 */
package unnamed;

public final class ProviderHolder {
    public final Provider4 provider;

    public ProviderHolder(Provider4 provider) {
        this.provider = provider;
    }
}
