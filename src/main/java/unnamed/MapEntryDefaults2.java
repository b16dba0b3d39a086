/*
 * Holds a shared default map-entry descriptor pairing string keys with message values.
 */
package unnamed;

public abstract class MapEntryDefaults2 {
    public static final MapEntryMetadata MAP_ENTRY_DEFAULT = new MapEntryMetadata(WireFieldType.STRING, WireFieldType.MESSAGE, Schema.defaultInstance());
}
