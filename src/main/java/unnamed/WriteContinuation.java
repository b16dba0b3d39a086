/*
 * State object for a file-lock step. stream, offset and the result fields persist across
 * suspension, and invokeSuspend saves the resumed value in result2, then re-enters
 * SwitchableFactory.lockFileWithRetry with this object and a null first argument.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;

public final class WriteContinuation extends Continuation3 {

  public FileOutputStream stream;
  public long offset;
  public int result;
  public Object result2;

  @Override
  public final Object invokeSuspend(Object result) throws IOException {
    this.result2 = result;
    // mark the call as a resumption
    this.result |= Integer.MIN_VALUE;
    return SwitchableFactory.lockFileWithRetry(null, this);
  }

  public WriteContinuation(Continuation2 continuation) {
    super(continuation);
  }
}
