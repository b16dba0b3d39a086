/*
 * Anything that can report how many elements it holds as an int.
 */
package unnamed;

public interface Sizeable {
   int size();
}
