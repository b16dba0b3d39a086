/*
 * Resume state for a suspended emit on the collector flow: on resume it stores the result, sets
 * the sign bit of label, and calls emit again passing itself.
 */
package unnamed;

public final class EmitContinuation4 extends SuspendContinuation {
   public int label;
   public Object result;
   public final CollectorState flow;
   public AdEventFlow savedCollector;
   public Object savedArg;

   public EmitContinuation4(CollectorState flow, Continuation2 completion) {
      super(completion);
      this.flow = flow;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.flow.emit(null, this);
   }
}
