/*
 * Sends each call to start, request, send, finish and fail on to whatever delegate() returns, and
 * subclasses supply that method.
 */
package unnamed;

/**
 * delegate() is called again for every call, so it may return a different target over time;
 * request and send are final, while start, finish and fail can be overridden.
 */
public abstract class ForwardingLogger extends ListenerHolder {
   public abstract ListenerHolder delegate();

   @Override
   public void fail(String message, Throwable t) {
        delegate().fail(message, t);
   }

   @Override
   public void finish() {
        delegate().finish();
   }

   @Override
   public final void request(int i) {
        delegate().request(i);
   }

   @Override
   public final void send(Object obj) {
        delegate().send(obj);
   }

   @Override
   public void start(CallListener listener, CallHeaders headers) {
        delegate().start(listener, headers);
   }

   /**
    * Prints the class together with the current delegate, labelled "delegate", through
    * ToStringHelpers.
    */
   @Override
   public final String toString() {
      TaskExecutor stringBuilder = ToStringHelpers.create(this);
      stringBuilder.add(this.delegate(), "delegate");
      return stringBuilder.toString();
   }
}
