/*
 * Provides one shared FieldDefault that is typed STRING in both type slots and holds an empty
 * value.
 */
package unnamed;

public abstract class StringDefaults {
    public static final FieldDefault EMPTY_STRING = new FieldDefault(FieldType.STRING, FieldType.STRING, "");
}
