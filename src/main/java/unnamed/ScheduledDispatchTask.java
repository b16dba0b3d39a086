/*
 * Delayed task that, when it runs, resumes the stored continuation on the given event-loop
 * dispatcher.
 */
package unnamed;

public final class ScheduledDispatchTask extends DelayedTask {
   public final EventLoopDispatcher dispatcher;
   public final ContinuationHolder continuation;

   public ScheduledDispatchTask(EventLoopDispatcher dispatcher, long time, ContinuationHolder continuation) {
      super(time);
      this.dispatcher = dispatcher;
      this.continuation = continuation;
   }

   @Override
   public final void run() {
      this.continuation.resumeOn(this.dispatcher);
   }

   @Override
   public final String toString() {
      // Appends the continuation to the base task's own description.
      return super.toString() + this.continuation;
   }
}
