/*
 * Three shared CodedValue constants, LOW, MEDIUM and HIGH, with levels 1, 2 and 3 in that order.
 */
package unnamed;

public final class Priority extends CodedValue {
    public static final Priority LOW = new Priority("", 1);
    public static final Priority MEDIUM = new Priority("", 2);
    public static final Priority HIGH = new Priority("", 3);

    public Priority(String name, int priority) {
        super(name, priority);
    }
}
