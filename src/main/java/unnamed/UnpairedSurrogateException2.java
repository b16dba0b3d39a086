/*
 * Rejects text that contains an unpaired surrogate; the message is formatted from both int
 * arguments.
 */
package unnamed;

public final class UnpairedSurrogateException2 extends IllegalArgumentException {
    public UnpairedSurrogateException2(int i, int i2) {
        super(StringUtils.format(i, "Unpaired surrogate at index ", i2, " of "));
    }
}
