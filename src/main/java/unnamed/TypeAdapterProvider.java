/*
 * Supplies a MessageInfo for a class, and isSupported reports whether that class is handled.
 */
package unnamed;

public interface TypeAdapterProvider {
    MessageInfo getTypeAdapter(Class cls);

    boolean isSupported(Class cls);
}
