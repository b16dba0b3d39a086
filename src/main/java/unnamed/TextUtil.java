/*
 * Holds the platform line separator, read once from system properties when the class loads.
 */
package unnamed;

public abstract class TextUtil {
  public static final String LINE_SEPARATOR = System.getProperty("line.separator");
}
