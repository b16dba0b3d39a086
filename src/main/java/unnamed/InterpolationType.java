package unnamed;

public enum InterpolationType {
    EXPONENTIAL,
    LINEAR;

    private static final EntryList entries = new ArrayEntryList(values());
}
