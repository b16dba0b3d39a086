/*
 * Maps each MessageMethod constant's ordinal to a fixed case number from 1 to 7, so a switch over
 * these constants stays stable even if the enum's order changes.
 */
package unnamed;

/** Ordinal lookup table for switch statements over {@link MessageMethod}. */
public abstract class MessageMethodSwitchMap {

  /**
   * The array is sized by the enum's constant count, and constants not listed keep 0. Each entry
   * has its own try, so a constant absent at run time skips only that entry.
   */
  public static final int[] $SwitchMap$unnamed$MessageMethod = new int[MessageMethod.values().length];

  static {
    try {
      $SwitchMap$unnamed$MessageMethod[MessageMethod.NEW_MUTABLE_INSTANCE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$MessageMethod[MessageMethod.NEW_BUILDER.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$MessageMethod[MessageMethod.BUILD_MESSAGE_INFO.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$MessageMethod[MessageMethod.GET_DEFAULT_INSTANCE.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$MessageMethod[MessageMethod.GET_PARSER.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$MessageMethod[MessageMethod.GET_MEMOIZED_IS_INITIALIZED.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$MessageMethod[MessageMethod.SET_MEMOIZED_IS_INITIALIZED.ordinal()] = 7;
    } catch (NoSuchFieldError e) {}
  }
}
