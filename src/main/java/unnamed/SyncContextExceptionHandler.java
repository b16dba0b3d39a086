/*
 * Uncaught-exception handler that converts any throwable through GrpcStatus.fromThrowable,
 * attaches a fixed description and rethrows it as a StatusRuntimeException.
 */
package unnamed;

import io.grpc.StatusRuntimeException;

public final class SyncContextExceptionHandler implements Thread.UncaughtExceptionHandler {
   @Override
   public final void uncaughtException(Thread thread, Throwable error) {
      GrpcStatus status = GrpcStatus.fromThrowable(error).withDescription("Uncaught exception in the SynchronizationContext. Re-thrown.");
      throw new StatusRuntimeException(status);
   }
}
