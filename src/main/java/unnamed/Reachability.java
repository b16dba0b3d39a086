/*
 * A two-valued reachability result, with UNREACHABLE declared first so its ordinal is 0.
 */
package unnamed;

public enum Reachability {
    UNREACHABLE,
    REACHABLE
}
