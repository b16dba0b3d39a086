/*
 * Holds shared constants, an empty String array and the UTF-8 charset, and an array intersection
 * helper.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.ArrayList;

public abstract class ArrayUtils {
   public static final String[] EMPTY_STRINGS = new String[0];
   public static final Charset UTF_8 = Charset.forName("UTF-8");

   /**
    * Keeps each element of first that equals some element of second, in first's order, adding the
    * matching element from second; duplicates in first are kept.
    */
   public static Object[] intersect(Object[] first, Object[] second) {
      ArrayList list = new ArrayList();
      for (Object item : first) {
         for (Object candidate : second) {
            if (item.equals(candidate)) {
               list.add(candidate);
               break;
            }
         }
      }

      return list.toArray(new String[list.size()]);
   }
}
