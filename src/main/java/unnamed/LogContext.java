/*
 * Holds a Logger named after this class and one per-thread value slot shared by all users.
 */
package unnamed;

import java.util.logging.Logger;

public final class LogContext extends LogBase {
  public static final Logger logger = Logger.getLogger(LogContext.class.getName());

  public static final ThreadLocal storage = new ThreadLocal<>();
}
