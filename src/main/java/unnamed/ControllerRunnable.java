/*
 * Runnable bound to a Controller, where kind picks the action: kind 0 cancels the owner's pending
 * task, and any other kind calls its dispatch.
 */
package unnamed;

public final class ControllerRunnable implements Runnable {
    public final int kind;
    public final Controller owner;

    public ControllerRunnable(Controller controller, int kind) {
        this.kind = kind;
        this.owner = controller;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.owner.pendingTask.cancel();
                return;
            default:
                this.owner.dispatch();
                return;
        }
    }
}
