/*
 * Test mode error reasons, each with a private numeric code from 0 to 4.
 */
package unnamed;

public enum TestModeErrorCode {
   INTERNAL_ERROR(0),
   FAILED_TO_LOAD(1),
   NOT_IN_TEST_MODE(2),
   ALREADY_OPEN(3),
   DISABLED(4);

   private final int code;

   private TestModeErrorCode(int code) {
      this.code = code;
   }
}
