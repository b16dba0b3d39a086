/*
 * Exception carrying a message plus an integer code in a final field.
 */
package unnamed;

public final class CodedException extends MessageBase {
    public final int code;

    public CodedException(String s, int code) {
        super(s);
        this.code = code;
    }
}
