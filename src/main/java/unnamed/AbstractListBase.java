/*
 * Abstract subclass of BaseList that adds no members of its own.
 */
package unnamed;

public abstract class AbstractListBase extends BaseList {
}
