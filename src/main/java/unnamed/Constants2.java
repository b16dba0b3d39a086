/*
 * Holds one shared constant, a fixed list of six strings.
 */
package unnamed;

public abstract class Constants2 {
    public static final FixedList EMPTY_STRINGS = FixedList.of("", "", "", "", "", "");
}
