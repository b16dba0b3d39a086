package unnamed;

public enum AdState {
    INIT,
    LOADED,
    SHOWING,
    EXPIRED,
    COMPLETED;

    private static final EnumEntryList $ENTRIES = new ArrayEnumEntryList(values());

    private AdState() {
    }
}
