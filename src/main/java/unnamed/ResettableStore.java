/*
 * A KeyValueStore whose reset clears its data, while flush and commit do nothing; all three report
 * success and lock the instance.
 */
package unnamed;

public final class ResettableStore extends KeyValueStore {
    @Override
    public final synchronized boolean reset() {
        clearData();
        return true;
    }

    @Override
    public final synchronized boolean flush() {
        return true;
    }

    public ResettableStore(String name, StorageScope storageScope) {
        super(name, storageScope);
    }

    @Override
    public final synchronized boolean commit() {
        return true;
    }
}
