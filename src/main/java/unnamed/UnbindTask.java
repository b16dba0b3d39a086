/*
 * Service-connection teardown task whose action depends on type. Type 0 unlinks the helper's death
 * runnable from the bound service, then clears the service and marks the helper unbound. Any other
 * type treats target as the helper itself and, while holding its lock, decrements the pending-call
 * count. It unbinds and fails pending tasks only when no other call remains.
 */
package unnamed;

final public class UnbindTask extends ServiceTask {
    public final int type;
    public final Object target;

    @Override
    public final void execute() {
        Object lock;
        switch (this.type) {
            case 0:
                ConnectionRef ref = (ConnectionRef) this.target;
                ServiceConnectionHelper helper = (ServiceConnectionHelper) ref.helper;
                helper.logger.log("unlinkToDeath");
                // Requires helper.service to be non-null; it is cleared only after unlinking.
                helper.service.asBinder().unlinkToDeath(helper.binderDeathRunnable, 0);
                helper.service = null;
                helper.isBound = false;
                return;
            default:
                lock = ((ServiceConnectionHelper) this.target).lock;
                synchronized (lock) {
                    // The count is decremented only when positive: 2 becomes 1 and the connection
                    // stays open, while 1 becomes 0 and 0 stays 0, both of which lead to teardown.
                    if (((ServiceConnectionHelper) this.target).pendingCount.get() > 0
                            && ((ServiceConnectionHelper) this.target).pendingCount.decrementAndGet() > 0) {
                        ((ServiceConnectionHelper) this.target).logger.log("Leaving the connection open for other ongoing calls.");
                    } else {
                        // Pending tasks are failed even when no service is bound.
                        if (((ServiceConnectionHelper) this.target).service != null) {
                            ((ServiceConnectionHelper) this.target).logger.log("Unbind from service.");
                            ((ServiceConnectionHelper) this.target).context.unbindService(((ServiceConnectionHelper) this.target).serviceConnection);
                            ((ServiceConnectionHelper) this.target).isBound = false;
                            ((ServiceConnectionHelper) this.target).service = null;
                            ((ServiceConnectionHelper) this.target).serviceConnection = null;
                        }
                        ((ServiceConnectionHelper) this.target).failPendingTasks();
                    }
                }
        }
    }

    public UnbindTask(Object target, int type) {
        super();
        this.type = type;
        this.target = target;
    }
}
