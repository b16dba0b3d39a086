/*
 * Enum with two constants, PERCENT and INDEX, in that ordinal order.
 */
package unnamed;

public enum ProgressMode {
    PERCENT,
    INDEX
}
