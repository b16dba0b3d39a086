/*
 * Runnable that shuts down a transport manager in one of two ways, chosen by action. Action 0 is a
 * graceful shutdown: it records the status, sets the state to SHUTDOWN, cancels pending reconnect
 * and delayed-shutdown work, and shuts down the active and pending transports. Any other action
 * calls shutdownNow with the status on every transport the manager still tracks.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class ShutdownTask implements Runnable {
    public final int action;
    public final TransportManager manager;
    public final CloseStatus status;

    public ShutdownTask(TransportManager manager, CloseStatus status, int action) {
        this.action = action;
        this.manager = manager;
        this.status = status;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                // Once the state is SHUTDOWN, a repeat run does nothing, so the status is recorded
                // and the transports are shut down only on the first run.
                if (this.manager.stateInfo.state != ChannelState.SHUTDOWN) {
                    TransportManager current = this.manager;
                    CloseStatus status = this.status;
                    current.shutdownStatus = status;
                    // Both transports are copied into locals and the fields are cleared before the
                    // state change, so the manager no longer points at them while they are shut
                    // down below.
                    Transport activeTransport = current.activeTransport;
                    Transport pendingTransport = current.pendingTransport;
                    current.activeTransport = null;
                    current.pendingTransport = null;
                    TransportManager.setState(current, ChannelState.SHUTDOWN);
                    this.manager.addressIndex.reset();
                    // With no transports left there is nothing to wait for, so ManagerTask kind 2
                    // is queued on the sync context at once.
                    if (this.manager.transports.isEmpty()) {
                        TransportManager terminating = this.manager;
                        terminating.syncContext.execute(new ManagerTask(terminating, 2));
                    }
                    TransportManager owner = this.manager;
                    // Drains queued sync-context work before the reconnect task is cancelled and
                    // its policy dropped.
                    owner.syncContext.drain();
                    Scope reconnectTask = owner.reconnectTask;
                    if (reconnectTask != null) {
                        reconnectTask.cancel();
                        owner.reconnectTask = null;
                        owner.reconnectPolicy = null;
                    }
                    // A pending delayed shutdown is cancelled, and its transport is shut down at
                    // once with this status.
                    Scope delayedShutdownTask = this.manager.delayedShutdownTask;
                    if (delayedShutdownTask != null) {
                        delayedShutdownTask.cancel();
                        this.manager.delayedShutdownTransport.shutdown(status);
                        TransportManager cleared = this.manager;
                        cleared.delayedShutdownTask = null;
                        cleared.delayedShutdownTransport = null;
                    }
                    // The transports are shut down last, after the manager state no longer refers
                    // to them.
                    if (activeTransport != null) {
                        activeTransport.shutdown(status);
                    }
                    if (pendingTransport != null) {
                        pendingTransport.shutdown(status);
                        return;
                    }
                    return;
                }
                return;
            default:
                // Iterates over a copy, so shutdownNow can change the live transports collection
                // without breaking the loop.
                Iterator it = new ArrayList(this.manager.transports).iterator();
                while (it.hasNext()) {
                    ((ManagedTransport) it.next()).shutdownNow(this.status);
                }
                return;
        }
    }
}
