/*
 * Maps each MatteMode ordinal to a switch case number: LUMA to 1, LUMA_INVERTED to 2, and any
 * other constant stays 0.
 */
package unnamed;

public abstract class ColorMatrixSwitchMap {
   public static final int[] $SwitchMap$unnamed$MatteMode = new int[MatteMode.values().length];

   static {
      try {
         $SwitchMap$unnamed$MatteMode[MatteMode.LUMA.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$MatteMode[MatteMode.LUMA_INVERTED.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
   }
}
