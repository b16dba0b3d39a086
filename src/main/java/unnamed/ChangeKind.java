/*
 * Three kinds of change: an item was added, modified or removed.
 */
package unnamed;

public enum ChangeKind {
    ADDED,
    MODIFIED,
    REMOVED
}
