/*
 * CodedValue subclass with one shared constant, ZERO, holding code 0.
 */
package unnamed;

public final class ZeroCode extends CodedValue {
    public static final ZeroCode ZERO = new ZeroCode(0);

    public ZeroCode(int value) {
        super(value);
    }
}
