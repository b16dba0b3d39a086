/*
 * Three choices for how an integer field is encoded, DEFAULT first.
 */
package unnamed;

public enum IntEncoding {
    DEFAULT,
    SIGNED,
    FIXED
}
