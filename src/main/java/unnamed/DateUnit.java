/*
 * Names two calendar units, DAY and YEAR, with no added state.
 */
package unnamed;

public enum DateUnit {
    DAY,
    YEAR;

    DateUnit() {}
}
