package unnamed;

/**
 * Scheduled task whose taskType picks one of two checks on a ServiceClient. Type 0 disconnects an
 * idle, connected client. Any other type only logs a warning that tasks have waited a long time in
 * the queue.
 */
public final class ServiceWatchdogTask extends ScheduledTask {
    public final int taskType;
    public final ServiceClient manager;

    public ServiceWatchdogTask(ServiceClient manager, ServiceHost scheduler, int taskType) {
        super(scheduler);
        this.taskType = taskType;
        this.manager = manager;
    }

    @Override
    public final void execute() {
        int type = this.taskType;
        ServiceClient manager = this.manager;
        switch (type) {
            case 0:
                // Runs the client's worker-thread check before its connection state is inspected
                // or changed.
                manager.checkOnWorkerThread();
                // An already disconnected client needs no action, so nothing is logged.
                if (!manager.isConnected()) {
                    return;
                } else {
                    // manager.host must be a ServiceHost, or the cast throws ClassCastException.
                    ServiceLogger logger = ((ServiceHost) manager.host).logger;
                    // The logger is checked before use in both branches.
                    ServiceHost.checkInitialized(logger);
                    logger.infoLog.log("Inactivity, disconnecting from the service");
                    manager.disconnect();
                }
                break;
            default:
                // This branch only logs; it neither disconnects nor touches the queued tasks.
                ServiceLogger logger = ((ServiceHost) manager.host).logger;
                ServiceHost.checkInitialized(logger);
                logger.warnLog.log("Tasks have been queued for a long time");
        }
    }
}
