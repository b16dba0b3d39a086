/*
 * Tells whether a byte is not a UTF-8 continuation byte.
 */
package unnamed;

public abstract class Utf8Bytes {
    public static boolean isNotContinuationByte(byte x) {
        // Continuation bytes 0x80 to 0xBF are -128 to -65 as signed bytes, so any greater value is
        // not a continuation byte.
        return x > -65;//-0x41
    }
}
