/*
 * Enum with two units, PERCENT and PIXELS, and no further state.
 */
package unnamed;

public enum SizeUnit {
   PERCENT,
   PIXELS;
}
