/*
 * Marks which of two frame parts is meant: header or body.
 */
package unnamed;

public enum FrameSection {
    HEADER,
    BODY
}
