/*
 * Wraps a GeneratedMessage by handing it unchanged to the ResultBase constructor.
 */
package unnamed;

public final class ResultWrapper extends ResultBase {

  public ResultWrapper(GeneratedMessage message) {
    super(message);
  }

}
