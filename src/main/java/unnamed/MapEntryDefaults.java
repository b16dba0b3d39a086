/*
 * Holds one shared default entry with a string key, a message value and FieldValue's default
 * instance.
 */
package unnamed;

public abstract class MapEntryDefaults {
    public static final FieldDefault defaultEntry = new FieldDefault(FieldType.STRING, FieldType.MESSAGE, FieldValue.defaultInstance());
}
