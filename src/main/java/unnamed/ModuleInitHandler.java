/*
 * Initializes a native module for a status listener by looking up its configuration in the init
 * config, and reports each attempt through diagnostic events. initModule records a start time and
 * emits a started event. It then either passes the config bytes to onSuccess or calls onFailure,
 * and sends a success or failure event with the elapsed milliseconds. sendDiagnosticEventDefaults
 * blanks selected arguments by bit mask before delegating to sendDiagnosticEvent, which builds the
 * parameter map for the event sink. Any throwable on this path is caught, and the listener
 * receives at most one result callback.
 */
package unnamed;

import com.unity3d.ads.UnityAdsInitModuleListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ModuleInitHandler {

   public final MediaSource mediaSource;
   public final ConfigRef networkClient;
   public final DiagnosticsSink eventSink;
   public final AdRequest clock;
   public final AppContextHolder storage;
   public final Logger logger;
   public final ConcurrentHashMap adModuleResults;


   /**
    * Fails fast with a NullPointerException naming the first null dependency, checked in parameter
    * order; the results map starts empty.
    */
   public ModuleInitHandler(
         final MediaSource mediaSource,
         final ConfigRef networkClient,
         final DiagnosticsSink eventSink,
         final AdRequest clock,
         final AppContextHolder storage,
         final Logger logger) {
      if (mediaSource == null) throw new NullPointerException("mediaSource");
      if (networkClient == null) throw new NullPointerException("networkClient");
      if (eventSink == null) throw new NullPointerException("eventSink");
      if (clock == null) throw new NullPointerException("clock");
      if (storage == null) throw new NullPointerException("storage");
      if (logger == null) throw new NullPointerException("logger");

      this.mediaSource = mediaSource;
      this.networkClient = networkClient;
      this.eventSink = eventSink;
      this.clock = clock;
      this.storage = storage;
      this.logger = logger;
      this.adModuleResults = new ConcurrentHashMap();
   }

   public static final void initModule(ModuleInitHandler handler, UnityAdsInitModuleListener statusListener, InitConfig initConfig, Map extras) {
      long startNs = NanoClock.elapsedNanos();
      // Set before each listener callback, so a listener that throws is not called a second time
      // from the catch block.
      boolean sentResult = false;
      // Stays empty if moduleName() itself throws, so the failure event then carries an empty
      // module name.
      String moduleName = "";

      try {
         // extract moduleName from the listener
         moduleName = statusListener.moduleName();

         // send diagnostic event: init started
         sendDiagnosticEventDefaults(handler, DiagnosticEventType.DIAGNOSTIC_EVENT_TYPE_NATIVE_MODULE_INIT_STARTED, moduleName, null, null, 28);

         // resolve module config
         ConfigEntry configEntry = null;
         final Iterable moduleConfigList = initConfig.getModuleConfigs();

         // The first entry whose name matches wins; later entries with a matching name are
         // ignored.
         for (Object entry : moduleConfigList) {
            ConfigEntry name = (ConfigEntry) entry;
            if (TextCompare.matches(name.getName(), moduleName, true)) {
               configEntry = (ConfigEntry) entry;
               break;
            }
         }

         ModuleConfig moduleConfig = null;

         if (configEntry != null) {
            moduleConfig = configEntry.getConfig();
         }

         // A missing entry, an entry without a config and an empty config all fall through to the
         // no-config failure below.
         if (moduleConfig != null && !moduleConfig.isEmpty()) {
            sentResult = true;

            // extract config bytes
            byte[] cfgBytes = moduleConfig.toBytes();

            statusListener.onSuccess(cfgBytes, extras);

            // send diagnostic event: success
            sendDiagnosticEventDefaults(handler, DiagnosticEventType.DIAGNOSTIC_EVENT_TYPE_NATIVE_MODULE_INIT_SUCCESS, moduleName, Durations.toDouble(TimerRef.elapsedSince(startNs), TimeScale.MILLISECONDS), null, 24);

            return;
         }

         final String errString3 = "no config for " + moduleName;
         sentResult = true;
         // Code 2 marks a missing config, distinct from code 3 used for caught exceptions.
         statusListener.onFailure(errString3, 2);

         // Called directly rather than through the mask helper so the reason is no_config instead
         // of the helper's fixed "failed".
         handler.sendDiagnosticEvent(DiagnosticEventType.DIAGNOSTIC_EVENT_TYPE_NATIVE_MODULE_INIT_FAILURE, moduleName, Durations.toDouble(TimerRef.elapsedSince(startNs), TimeScale.MILLISECONDS), "no_config", errString3);

      } catch (final Throwable th) {
         // notify the listener unless a result was already delivered
         final String message = th.getMessage() != null ? th.getMessage() : "module init failed";
         if (!sentResult) {
            try {
               statusListener.onFailure(message, 3);
            } catch (final Throwable ignored) {
               // failures from the listener itself are ignored
            }
         }

         // A failure event is sent even when a result was already delivered, for example when
         // onSuccess throws after receiving the bytes.
         handler.sendDiagnosticEvent(
                 DiagnosticEventType.DIAGNOSTIC_EVENT_TYPE_NATIVE_MODULE_INIT_FAILURE,
                 moduleName,
                 Durations.toDouble(TimerRef.elapsedSince(startNs), TimeScale.MILLISECONDS),
                 "uncaught_exception",
                 ErrorText.describe(th)
         );
      }
   }


   // Applies default arguments selected by the bit mask: 4 drops the duration, 8 the reason, 16 the debug reason
   public static void sendDiagnosticEventDefaults(final ModuleInitHandler handler, final DiagnosticEventType eventType, final String moduleName, final Double duration, final String reasonDebug, final int mask) {

      // Worked example: the started event passes 28 (4+8+16), so duration, reason and debug reason
      // are all null; the success event passes 24 (8+16), keeping only the duration.
      handler.sendDiagnosticEvent(
              eventType,
              moduleName,
              (mask & 4) != 0 ? null : duration,
              (mask & 8) != 0 ? null : "failed",
              (mask & 16) != 0 ? null : reasonDebug
      );
   }

   /**
    * Only module_name is always set; reason and reason_debug are added only when non-null, so null
    * arguments leave those keys out of the payload.
    */
   public final void sendDiagnosticEvent(final DiagnosticEventType eventType, final String moduleName, final Double durationMs, final String reason, final String reasonDebug) {
      EventParamsBuilder paramsBuilder = new EventParamsBuilder();
      paramsBuilder.put("module_name", moduleName);
      if (reason != null) {
         paramsBuilder.put("reason", reason);
      }

      if (reasonDebug != null) {
         paramsBuilder.put("reason_debug", reasonDebug);
      }

      EventParamsBuilder payload = paramsBuilder.build();
      AdEventLogger.send(eventSink, eventType, durationMs, payload, null, null, null, null, null, 248);
   }
}
