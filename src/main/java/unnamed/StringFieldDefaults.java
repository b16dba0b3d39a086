/*
 * Holds one shared default for string fields, built once at class load.
 */
package unnamed;

public abstract class StringFieldDefaults {
    public static final FieldDefault DEFAULT_STRING_FIELD;

    static {
        DEFAULT_STRING_FIELD = new FieldDefault(FieldType.STRING, FieldType.STRING, "");
    }
}
