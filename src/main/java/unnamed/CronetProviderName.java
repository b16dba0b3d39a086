/*
 * Holds the class name of Cronet's Java-based provider implementation.
 */
package unnamed;

public final class CronetProviderName {
    public final String providerClassName;

    public CronetProviderName() {
        providerClassName = "org.chromium.net.impl.JavaCronetProvider";
    }
}
