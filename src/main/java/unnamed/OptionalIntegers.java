/*
 * Mutable holder of four nullable Integer fields, each null until set.
 */
package unnamed;

public final class OptionalIntegers {
    public Integer first;
    public Integer second;
    public Integer third;
    public Integer fourth;

}
