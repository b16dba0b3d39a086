package unnamed;

public enum LazyThreadSafetyMode {
    SYNCHRONIZED,
    PUBLICATION,
    NONE;

    /**
     * Lists every constant in declaration order.
     */
    private static final EntryList $ENTRIES = new ArrayEntryList(values());
}
