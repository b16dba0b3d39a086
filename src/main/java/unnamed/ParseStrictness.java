/*
 * Three parse strictness levels: lenient, legacy strict and strict.
 */
package unnamed;

public enum ParseStrictness {
    LENIENT,
    LEGACY_STRICT,
    STRICT
}
