/*
 * Exposes one shared IndexedAction default, created when the class loads.
 */
package unnamed;

public abstract class ModuleDefaults {
   public static final IndexedAction DEFAULT_ACTION = new IndexedAction(13);

   static {
      new IndexedAction(13);
   }
}
