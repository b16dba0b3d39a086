/*
 * Linked waiter record. The no-argument constructor stores the calling thread through
 * FutureState.atomicHelper, and the int constructor leaves thread null.
 */
package unnamed;

public final class WaiterNode {
    /** Shared marker instance that holds no thread. */
    public static final WaiterNode SENTINEL = new WaiterNode(0);
    public volatile Thread thread;
    public volatile WaiterNode next;

    public WaiterNode() {
        Thread current = Thread.currentThread();
        FutureState.atomicHelper.setThread(this, current);
    }

    public WaiterNode(int ignored) {
    }
}
