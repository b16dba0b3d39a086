/*
 * Runs tasks against a remote service, binding on first demand and queueing tasks while the bind
 * is pending. Work is posted to a Handler on a background thread that is shared by every helper
 * with the same thread name. Completion sources are tracked under lock so they can be cancelled
 * singly or all failed when the binder dies.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

/** Binds to a remote service and queues tasks until the binding is established. */
public final class ServiceConnectionHelper {

  /**
   * Holds one Handler per thread name, shared across the process and guarded by synchronizing on
   * the map itself.
   */
  public static final HashMap<String, Handler> handlers = new HashMap<>();

  public final Context context;

  public final ServiceLogger logger;

  public final String threadName;

  public final Intent bindIntent;

  public final ServiceCallbacks callbacks;

  public final ArrayList<ServiceTask> pendingTasks = new ArrayList<>();

  public final HashSet<TaskCompletionSource> pendingSources = new HashSet<>();

  public IInterface service;

  public HelperServiceConnection serviceConnection;

  public final Object lock = new Object();

  public final BinderDeathHandler binderDeathRunnable =
      new BinderDeathHandler(this, 0);

  public final AtomicInteger pendingCount = new AtomicInteger(0);

  /**
   * Set before bindService is called and cleared if the call fails. While it is true, runOrBind
   * queues tasks instead of running them.
   */
  public boolean isBound;

  public final WeakReference weakReference;

  public ServiceConnectionHelper(
      Context context,
      ServiceLogger logger,
      String threadName,
      Intent bindIntent,
      ServiceCallbacks callbacks) {
    this.context = context;
    this.logger = logger;
    this.threadName = threadName;
    this.bindIntent = bindIntent;
    this.callbacks = callbacks;
    this.weakReference = new WeakReference(null);
  }

  public final Handler getHandler() {
    HashMap<String, Handler> hashMap = handlers;
    synchronized (hashMap) {
      // The HandlerThread is created and started once per name, so later helpers with the same
      // name reuse its looper.
      if (!hashMap.containsKey(threadName)) {
        HandlerThread handlerThread =
            new HandlerThread(threadName, 10);
        handlerThread.start();
        hashMap.put(threadName, new Handler(handlerThread.getLooper()));
      }
      return (Handler) hashMap.get(threadName);
    }
  }

  public final void postTask(ServiceTask task, TaskCompletionSource tcs) {
    getHandler().post(new QueuedServiceTask(this, task.getCompletionSource(), tcs, task));
  }

  public final void cancelTask(TaskCompletionSource source) {
    synchronized (lock) {
      pendingSources.remove(source);
    }

    getHandler().post(new UnbindTask(this, 1));
  }

  /** Fails all pending task sources with a {@link RemoteException}. */
  public final void failPendingTasks() {
    HashSet<TaskCompletionSource> sources = pendingSources;
    // Each source gets a RemoteException with the thread name followed by " : Binder has died.".
    // trySetException leaves sources that are already completed alone, and the set is then
    // emptied.
    for (TaskCompletionSource next : sources) {
      String valueOf = String.valueOf(threadName);
      next.trySetException(new RemoteException(valueOf.concat(" : Binder has died.")));
    }
    sources.clear();
  }

  public static void runOrBind(ServiceConnectionHelper helper, ServiceTask task) {
    ServiceLogger logger = helper.logger;
    ArrayList<ServiceTask> tasks = helper.pendingTasks;
    // There are three cases. A connected service with no pending bind runs the task at once. A
    // pending bind queues it. Otherwise the task is queued and a bind starts.
    if (helper.service != null || helper.isBound) {
      if (!helper.isBound) {
        task.run();
        return;
      }
      logger.info("Waiting to bind to the service.");
      tasks.add(task);
      return;
    }
    logger.info("Initiate binding to the service.");
    tasks.add(task);
    helper.serviceConnection = new HelperServiceConnection(helper, 1);
    // Set before bindService so that tasks arriving during the bind are queued rather than
    // starting a second bind.
    helper.isBound = true;
    if (!helper.context.bindService(
        helper.bindIntent, helper.serviceConnection, 1)) {
      logger.info("Failed to bind to the service.");
      // On failure, every queued task, not only this one, is failed and the queue is emptied.
      helper.isBound = false;
      int size = tasks.size();
      for (int i = 0; i < size; i++) {
        tasks.get(i).fail(new com.google.android.play.integrity.internal.af("Failed to bind to the service."));
      }
      tasks.clear();
    }
  }
}
