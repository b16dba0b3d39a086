/*
 * Runnable that performs one action on a ChannelController, chosen by taskId: cancel the idle
 * timer, enter or leave idle mode, move to SHUTDOWN, or begin shutdown. It reads the controller's
 * state only when run, so its effect depends on that state at that moment.
 */
package unnamed;

public final class LifecycleTask implements Runnable {
    public final int taskId;
    public final ChannelController owner;

    public LifecycleTask(ChannelController controller, int i) {
        this.taskId = i;
        this.owner = controller;
    }

    // taskId selects which channel action this runnable performs
    @Override
    public final void run() {
        int i = this.taskId;
        ChannelController controller = this.owner;
        switch (i) {
            case 0:
                controller.cancelIdleTimer(true);
                return;
            case 1:
                // Skipped once shutdown is set or when no balancer helper exists; the timer is
                // cancelled before idle mode is entered.
                if (!controller.shutdown.get() && controller.balancerHelper != null) {
                    controller.cancelIdleTimer(false);
                    ChannelController.enterIdleMode(controller);
                }
                return;
            case 2: {
                controller.exitIdleMode();
                BalancerHelper helper = controller.balancerHelper;
                // balancerHelper is read after exitIdleMode and may still be null.
                if (helper != null) {
                    helper.balancer.requestConnection();
                }
                return;
            }
            case 3:
                controller.channelLogger.log(LogLevel.INFO, "Entering SHUTDOWN state");
                controller.stateManager.gotoState(ChannelState.SHUTDOWN);
                return;
            case 4:
                // The flag is set before beginShutdown, so later runs of this case do nothing.
                if (!controller.shutdownStarted) {
                    controller.shutdownStarted = true;
                    ChannelController.beginShutdown(controller);
                }
                return;
            default:
                if (controller.balancerHelper != null) {
                    ChannelController.enterIdleMode(controller);
                }
                return;
        }
    }
}
