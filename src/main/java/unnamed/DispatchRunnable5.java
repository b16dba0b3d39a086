/*
 * Runnable carrying a target, an int and two objects, with kind choosing which deferred call run
 * makes. The calls are a search-result notification, a parse of raw bytes into a shared map, a
 * search-results display, an upload attempt, and a static helper on the target's class.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valrarix.notepad.scanner.ScanSearchPanel;
import com.valrarix.notepad.search.NoteSearch;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class DispatchRunnable5 implements Runnable {
  public final int kind; public final Object target, first, second;
  public final int number;

  /**
   * Both constructors fill the same fields and differ only in where the int parameter sits.
   */
  public DispatchRunnable5(Object target, int number, Object first, Object second, int kind) {
    this.kind = kind; this.target = target; this.number = number; this.first = first; this.second = second;
  }

  public DispatchRunnable5(Object target, Object first, int number, Object second, int kind) {
    this.kind = kind; this.target = target; this.first = first; this.number = number; this.second = second;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        NoteSearch.notifyResult((NoteSearch) this.target, this.number, (NoteSearch.Listener) this.first, (NoteSearch.Result) this.second);
        return;
      case 1:
        EntryParser parser = (EntryParser) this.target;
        byte[] bytes = (byte[]) this.first;
        int size = this.number;
        Map seen = (Map) this.second;
        // parseEntry runs outside the lock, and only the put into the shared map is synchronized,
        // so several runnables can fill one map. A later result with the same key replaces an
        // earlier one.
        ParsedEntry result = parser.parseEntry(size, bytes);
        synchronized (seen) {
          seen.put(result.info.key, result);
        }
        return;
      case 2:
        ScanSearchPanel.showSearchResults((ScanSearchPanel) this.target, this.number, (String) this.first, (List) this.second);
        return;
      case 3: {
        UploadRunner runner = (UploadRunner) this.target;
        TransportTarget transport = (TransportTarget) this.first;
        int attempt = this.number;
        Runnable callback = (Runnable) this.second;
        // Kind 3: the guard wraps both the store cleanup and the rescheduling, so each runs as a
        // critical section.
        GuardedStore guard = (GuardedStore) runner.guard;
        try {
          GuardedStore store = (GuardedStore) runner.eventStore;
          Objects.requireNonNull(store);
          // Cleanup runs before the connectivity check, whether or not an upload follows.
          guard.runCritical(new StoreCleanupTask(store, 1));
          // Upload right away when a network is available, otherwise reschedule.
          NetworkInfo activeNetworkInfo = ((ConnectivityManager) ((Context) runner.context)
              .getSystemService("connectivity")).getActiveNetworkInfo();
          if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            // When connected, the upload starts now with the same attempt number and no reschedule
            // is queued.
            runner.uploadNow(transport, attempt);
            return;
          }
          // When offline, the reschedule keeps the same attempt number.
          guard.runCritical(new RescheduleTask(runner, transport, attempt, 0));
        } catch (SynchronizationException e) {
          ((UploadScheduler) runner.scheduler).schedule(transport, attempt + 1, false);
        } finally {
          // callback runs on every path, including the early return after uploadNow and the
          // SynchronizationException path. On that path the scheduler is asked to schedule again
          // with the attempt number plus one.
          callback.run();
        }
        return;
      }
      default:
        com.applovin.impl.sdk.m.a((com.applovin.impl.sdk.m) this.target, (String) this.first, this.number, (String) this.second);
        return;
    }
  }
}
