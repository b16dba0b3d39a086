/*
 * Builds a native ad signal from five view adapter calls on the container and does the work inside
 * a trace. The trace is closed whether building succeeds or fails. Where the trace comes from
 * depends on p24.b().a. Failures are recorded on the trace and mapped to separate exception types,
 * and the outer catch lets any throwable, checked or not, leave the method without being declared.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Map;
import java.util.concurrent.CancellationException;

import kotlinx.coroutines.TimeoutCancellationException;

public abstract class NativeAdSignals {
  public static final ads_mobile_sdk.r62 collectSignal(
      ads_mobile_sdk.jd3 nativeAdSignalGenerator,
      ads_mobile_sdk.s24 clock,
      ads_mobile_sdk.v62 nativeAdViewAdapter,
      FrameLayout container,
      Map imageSignalConfig,
      ImageView.ScaleType imageMediaViewScaleType) {
    try {
      ads_mobile_sdk.z14 trace;
      ads_mobile_sdk.w31 moduleName = ads_mobile_sdk.w31.CUI_NAME_NATIVE_AD_SIGNAL;
      PrewarmTarget request = PrewarmTarget.INSTANCE;
      if (ads_mobile_sdk.p24.b().a != null) {
        trace = ads_mobile_sdk.p24.a(moduleName, request, true);
      } else {
        trace = ads_mobile_sdk.jd3.a(nativeAdSignalGenerator, moduleName, request, clock);
      }
      ads_mobile_sdk.r62 signal;
      try {
        signal = new ads_mobile_sdk.r62(
            nativeAdViewAdapter.a(container, imageMediaViewScaleType, imageSignalConfig),
            nativeAdViewAdapter.c(container),
            nativeAdViewAdapter.b(container),
            nativeAdViewAdapter.a(container),
            nativeAdViewAdapter.a());
      } catch (Throwable unhandledException) {
        try {
          trace.b(unhandledException);
          // CancelledException is rethrown before trace.a runs, so it skips the second recording
          // and the mapping below.
          if (unhandledException instanceof CancelledException) {
            throw unhandledException;
          }
          if (!(unhandledException instanceof TimeoutCancellationException) && !(unhandledException instanceof CancellationException)) {
            trace.a(unhandledException);
          }
          // Timeout must be tested first because TimeoutCancellationException is a subclass of
          // CancellationException. Reversing the tests would wrap timeouts in a21 instead of n41.
          if (unhandledException instanceof TimeoutCancellationException) {
            throw new ads_mobile_sdk.n41((TimeoutCancellationException) unhandledException);
          } else if (unhandledException instanceof CancellationException) {
            throw new ads_mobile_sdk.a21((CancellationException) unhandledException);
          } else if (unhandledException instanceof ads_mobile_sdk.a31) {
            throw unhandledException;
          } else {
            throw new ads_mobile_sdk.f21(unhandledException);
          }
        } catch (Throwable throwable) {
          try {
            throw throwable;
          } finally {
            // Runs for every exception leaving the handler and passes the throwable to
            // closeFinally, so closing the trace does not hide it.
            CloseableUtils.closeFinally(trace, throwable);
          }
        }
      }
      // Only the success path reaches this plain close, since the catch block always throws.
      trace.close();
      return signal;
    } catch (Throwable failure) {
      throw sneakyThrow(failure);
    }
  }

  /** Rethrows any throwable without declaring it. */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to a type variable is unchecked, so the original throwable is thrown unchanged. The
    // return type only lets callers write throw in front of the call.
    throw (T) thrown;
  }
}
