/*
 * Names the manifest metadata key and the remote config key that supply the background CPU capture
 * interval for sessions, in milliseconds.
 */
package unnamed;

public final class CpuCaptureFrequencyBackgroundFlag extends ConfigFlag {
   public static CpuCaptureFrequencyBackgroundFlag instance;

   @Override
   public final String getMetadataKey() {
      return "com.google.firebase.perf.SessionsCpuCaptureFrequencyBackgroundMs";
   }

   @Override
   public final String getRemoteConfigKey() {
      return "sessions_cpu_capture_frequency_bg_ms";
   }
}
