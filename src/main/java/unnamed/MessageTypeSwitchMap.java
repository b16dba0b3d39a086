/*
 * Maps Operation enum ordinals to fixed branch numbers 1 to 5 for switch statements. Operations
 * that are not listed keep the value 0.
 */
package unnamed;

import ads_mobile_sdk.SdkLiteMessage.Operation;

public abstract class MessageTypeSwitchMap {
   public static final int[] operationCases = new int[Operation.values().length];

   static {
      // Each entry sits in its own try block, so a missing enum constant, reported as
      // NoSuchFieldError, skips only that one mapping.
      try {
         operationCases[Operation.NEW_MUTABLE_INSTANCE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         operationCases[Operation.NEW_BUILDER.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         operationCases[Operation.BUILD_MESSAGE_INFO.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         operationCases[Operation.GET_DEFAULT_INSTANCE.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         operationCases[Operation.GET_PARSER.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
         ;
      }
   }
}
