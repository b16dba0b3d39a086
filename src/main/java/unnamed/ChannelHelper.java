/*
 * Bridges load-balancing code to one ChannelImpl, letting it create subchannels, publish a new
 * picker and connectivity state, and ask for name resolution. Mutating calls first assert they run
 * on the channel's synchronization context, so callers must already be inside it; the getters just
 * expose the channel's context, scheduler and logger.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;

public final class ChannelHelper extends HelperContext {
    public final ChannelImpl channelImpl;
    public BalancerState subchannelPicker;

    public ChannelHelper(ChannelImpl channelImpl) {
        this.channelImpl = channelImpl;
    }

    @Override
    public final Subchannel createSubchannel(SegmentCache ses) {
        ChannelImpl channelImpl = this.channelImpl;
        channelImpl.syncContext.checkInContext();
        // Subchannel creation is guarded by the channel's terminating flag, so nothing new is
        // built once shutdown has begun.
        Checks.checkState("Channel is being terminated", !channelImpl.terminating);
        return new SubchannelImpl(channelImpl, ses);
    }

    @Override
    public final void updateBalancingState(ConnectivityState state, SubchannelPicker subchannelPicker) {
        ChannelImpl channelImpl = this.channelImpl;
        channelImpl.syncContext.checkInContext();
        Checks.checkNotNull(state, "newState");
        Checks.checkNotNull(subchannelPicker, "newPicker");
        // only the current helper may update the channel, and not while it is in panic mode
        if (this == channelImpl.helper && !channelImpl.panicMode) {
            // The picker is handed to the transport before any state change, so pending work is
            // reprocessed with it even when the new state is SHUTDOWN.
            channelImpl.transport.reprocess(subchannelPicker);
            // A SHUTDOWN state is neither logged nor passed to the state manager; any other state
            // is logged with its picker and then entered.
            if (state != ConnectivityState.SHUTDOWN) {
                channelImpl.channelLogger.log(LogLevel.INFO, "Entering {0} state with picker: {1}", state, subchannelPicker);
                channelImpl.stateManager.gotoState(state);
            }
        }
    }

    @Override
    public final SyncContext getSynchronizationContext() {
        return this.channelImpl.syncContext;
    }

    @Override
    public final ScheduledExecutorService getScheduledExecutorService() {
        return this.channelImpl.scheduledExecutor;
    }

    @Override
    public final void refreshNameResolution() {
        SyncContext syncContext = channelImpl.syncContext;
        syncContext.checkInContext();
        // The caller is already on the context, so the refresh is queued to run after the current
        // task rather than run inline.
        syncContext.execute(new IndexedTask(this, 24));
    }

    @Override
    public final ChannelLogger getChannelLogger() {
        return this.channelImpl.channelLogger;
    }
}
