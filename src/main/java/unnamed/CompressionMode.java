/*
 * Holds three shared named constants that the static block builds once. equals is not overridden
 * and the constructor is public, so two instances with the same name still compare unequal.
 */
package unnamed;

public final class CompressionMode {

    public final static CompressionMode COMPRESSED;
    public final static CompressionMode UNCOMPRESSED;
    public final static CompressionMode LEGACY_UNCOMPRESSED;

    public final String name;

    static {
        COMPRESSED = new CompressionMode("COMPRESSED");
        UNCOMPRESSED = new CompressionMode("UNCOMPRESSED");
        LEGACY_UNCOMPRESSED = new CompressionMode("LEGACY_UNCOMPRESSED");
    }

    public CompressionMode(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Returns the name given at construction.
        return this.name;
    }
}
