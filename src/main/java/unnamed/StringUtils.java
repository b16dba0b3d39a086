/*
 * Delegates to HashUtil.combine, passing the count before the text.
 */
package unnamed;

public abstract class StringUtils {
   public static String repeat(String text, int number) {
      return HashUtil.combine(number, text);
   }
}
