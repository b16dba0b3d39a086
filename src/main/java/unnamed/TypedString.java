/*
 * Pairs a name with its StringType; both fields are final.
 */
package unnamed;

public final class TypedString {
    public final StringType type;
    public final String name;

    public TypedString(String name, StringType type) {
        this.type = type;
        this.name = name;
    }
}
