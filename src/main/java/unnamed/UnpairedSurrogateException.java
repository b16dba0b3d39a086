/*
 * IllegalArgumentException whose message MessageFormatter builds from a surrogate's index and a
 * length.
 */
package unnamed;

public final class UnpairedSurrogateException extends IllegalArgumentException {

    public UnpairedSurrogateException(int index, int length) {
        super(MessageFormatter.format(index, "Unpaired surrogate at index ", length, " of "));
    }
}
