/*
 * Supplies the stored key and flag name for a boolean setting that enables performance collection.
 */
package unnamed;

public final class PerfCollectionFlag extends FlagDefinition {
    public static PerfCollectionFlag instance;

    @Override
    public final String getStorageKey() {
        return "firebase_performance_collection_enabled";
    }

    @Override
    public final String getFlagName() {
        return "isEnabled";
    }
}
