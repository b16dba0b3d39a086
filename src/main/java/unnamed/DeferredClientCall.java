/*
 * Defers starting a call until a delegate exists: start runs the parent start at once when the
 * delegate slot is filled, and otherwise registers a success callback on the ready task, run on
 * the channel host's executor.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

/**
 * A {@link ClientCall} that, while no delegate is set yet, waits for {@code readyTask} instead of
 * starting.
 */
public final class DeferredClientCall extends ClientCall {
  /**
   * Only slot 0 is read, and the array is kept by reference, so a later write to it is seen here.
   */
  public final ListenerHolder[] delegates;
  public final ChannelWrapper channel;
  public final Task readyTask;

  public DeferredClientCall(
      ChannelWrapper channel,
      ListenerHolder[] delegates,
      Task readyTask) {
    this.channel = channel;
    this.delegates = delegates;
    this.readyTask = readyTask;
  }

  @Override
  public final void start() {
    if (delegates[0] != null) {
      super.start();
    } else {
      readyTask.addOnSuccessListener(
          channel.host.executor, new OnSuccessCallback());
    }
  }

  @Override
  public final ListenerHolder delegate() {
    ListenerHolder d = delegates[0];
    // Fails the state check while slot 0 is still empty.
    Preconditions.checkState(d != null, "ClientCall used before onOpen() callback");
    return d;
  }
}
