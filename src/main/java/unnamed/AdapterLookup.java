package unnamed;

/**
 * Looks up {@link RawMessageInfo3} instances by class.
 */
public interface AdapterLookup {
    /**
     * Returns the {@link RawMessageInfo3} for the {@code key} class.
     *
     * @param key The class to look up
     */
    public abstract RawMessageInfo3 getAdapter(Class key);

    /**
     * Reports whether a RawMessageInfo3 exists for the key class.
     */
    public abstract boolean hasAdapter(Class key);
}
