/*
 * One segment of a segmented channel, holding SEGMENT_SIZE slots in a single AtomicReferenceArray.
 * Slot states change by compare-and-set, so concurrent senders and receivers can race on a slot.
 * onCancellation uses this to mark a waiting slot as interrupted and clear its element. It then
 * lets the channel react and hands a cancelled sender's element to the channel's
 * onUndeliveredElement callback.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class StateSegment extends LinkedSegment {
    public final SegmentedChannel channel;
    public final AtomicReferenceArray states;

    public StateSegment(long id, StateSegment prev, SegmentedChannel channel, int pointers) {
        super(id, prev, pointers);
        this.channel = channel;
        // every slot keeps its element at 2*i and its state at 2*i+1
        int length = ChannelSymbols.SEGMENT_SIZE * 2;
        this.states = new AtomicReferenceArray(length);
    }

    @Override
    public final int slotCount() {
        return ChannelSymbols.SEGMENT_SIZE;
    }

    @Override
    public final void onCancellation(int i, ExecutionContext context) {
        // indices at or above the segment size stand for senders
        boolean isSender = i >= ChannelSymbols.SEGMENT_SIZE;
        if (isSender) {
            // Example: index SEGMENT_SIZE + 3 becomes sender slot 3, whose element sits at index 6
            // and whose state sits at index 7.
            i -= ChannelSymbols.SEGMENT_SIZE;
        }
        int elementIndex = i * 2;
        // The element is read before the state loop, so it is still available to the undelivered
        // callback after the slot has been cleared.
        Object element = this.states.get(elementIndex);
        // Loops until a case returns; a failed compare-and-set or a RESUMING state is simply read
        // again on the next pass.
        while (true) {
            Object state = getState(i);
            SegmentedChannel owner = this.channel;
            if ((state instanceof SuspendedWaiter) || (state instanceof ExpandBufferWaiter)) {
                if (casState(i, state, isSender ? ChannelSymbols.INTERRUPTED_SEND : ChannelSymbols.INTERRUPTED_RCV)) {
                    setElement(i, null);
                    onSlotCleared(i, !isSender);
                    if (isSender) {
                        AdSettingsProvider onUndelivered = owner.onUndeliveredElement;
                        if (onUndelivered != null) {
                            UndeliveredCallbacks.call(onUndelivered, element, context);
                        }
                    }
                    return;
                }
            } else if (state == ChannelSymbols.INTERRUPTED_SEND || state == ChannelSymbols.INTERRUPTED_RCV) {
                // The slot is already interrupted, so only the element is cleared and, for a
                // sender, passed to the callback.
                setElement(i, null);
                if (isSender) {
                    AdSettingsProvider onUndelivered = owner.onUndeliveredElement;
                    if (onUndelivered != null) {
                        UndeliveredCallbacks.call(onUndelivered, element, context);
                    }
                }
                return;
            } else if (state != ChannelSymbols.RESUMING_BY_EB && state != ChannelSymbols.RESUMING_BY_RCV) {
                // DONE_RCV, BUFFERED and CHANNEL_CLOSED need no action; any other state goes to
                // ErrorHelper.failWith.
                if (state != ChannelSymbols.DONE_RCV && state != ChannelSymbols.BUFFERED && state != ChannelSymbols.CHANNEL_CLOSED) {
                    ErrorHelper.failWith(state, "unexpected state: ");
                }
                return;
            }
        }
    }

    public final boolean casState(int pointer, Object playerState, Object status) {
        int characterId = (pointer * 2) + 1;
        AtomicReferenceArray atomicReferenceArray;
        do {
            atomicReferenceArray = this.states;
            // Retries while the slot still holds the expected object, compared by reference;
            // returns false once it holds something else.
            if (atomicReferenceArray.compareAndSet(characterId, playerState, status)) {
                return true;
            }
        } while (atomicReferenceArray.get(characterId) == playerState);
        return false;
    }

    public final Object getState(int i) {
        return this.states.get((i * 2) + 1);
    }

    public final void onSlotCleared(int i, boolean cleanup) {
        if (cleanup) {
            SegmentedChannel owner = this.channel;
            owner.getClass();
            // The channel-wide index is id*SEGMENT_SIZE+i; for example, slot 5 of segment 2 maps
            // to 2*SEGMENT_SIZE+5.
            owner.awaitBufferExpansion((id * ChannelSymbols.SEGMENT_SIZE) + i);
        }
        // onSlotCleaned runs whether or not cleanup was requested.
        onSlotCleaned();
    }

    public final void setElement(int i, Object element) {
        this.states.set(i * 2, element);
    }

    public final void setState(int i, Object state) {
        this.states.set((i * 2) + 1, state);
    }
}
