/*
 * Enumerates four document states: invalid, found, none and unknown.
 */
package unnamed;

public enum DocumentState {
   INVALID,
   FOUND_DOCUMENT,
   NO_DOCUMENT,
   UNKNOWN_DOCUMENT
}
