/*
 * Builds a TaskEngine from the config and the two executors. It then registers the application
 * with ActivityTracker and adds a ForegroundListener to its listener list. The context is
 * null-checked first, and its application context is cast to Application.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class AppInitializer {

  public final TaskEngine engine;

  public AppInitializer(
      Context applicationContext,
      AppConfig appConfiguration,
      Executor scheduledExecutor,
      ScheduledExecutorService backgroundExecutorService) {
    NullChecks.checkNotNull(applicationContext);

    engine = new TaskEngine(appConfiguration, scheduledExecutor, backgroundExecutorService);
    new Limiter(9);

    // Setup the activity listener
    ActivityTracker.register((Application) applicationContext.getApplicationContext());
    ActivityTracker.listeners.add(new ForegroundListener());
  }

  public volatile int initState;
}
