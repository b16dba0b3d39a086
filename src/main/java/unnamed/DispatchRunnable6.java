/*
 * Runs one of many unrelated deferred actions, picked by the integer kind fixed at construction,
 * against the single object held in target. Each branch of run() casts target to the type that
 * action expects, so kind and target must be paired by whoever builds the runnable; a mismatched
 * pair fails with a ClassCastException only when run() executes. Most branches make one call and
 * return, while a few (tap-target layout, upload initialisation, metrics posting, deadline
 * futures) carry their own locking, tracing or retry logic. The default branch is the only one
 * that changes target, clearing it so that branch acts at most once per instance.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Trace;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.internal.consent_sdk.zzg;
import com.google.android.gms.tasks.TaskCompletionSource;

import internal.J.N;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Objects;
import java.util.Queue;
import java.util.Scanner;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Logger;

import org.chromium.net.InlineExecutionProhibitedException;
import org.chromium.net.UploadDataProvider;
import org.chromium.net.impl.CronetUrlRequestContext;
import org.chromium.net.impl.zzx;

public final class DispatchRunnable6 implements Runnable {
    // Selects which action run() performs on target.
    public final int kind;
    /**
     * Each case casts this to its own expected type; the default case sets it to null once it has
     * found a delegate, so later runs of that instance do nothing.
     */
    public Object target;

    /**
     * Always selects case 15; requireNonNull makes a null session fail here rather than later
     * inside run().
     */
    public DispatchRunnable6(SignInSession session) {
        this.kind = 15;
        Objects.requireNonNull(session);
        this.target = session;
    }

    @Override
    public final void run() {
        TimedWakeLock wakeLock;
        switch (this.kind) {
            case 0:
                ((DeferredAction) this.target).execute();
                return;

            case 1:
                // Sets started before calling start; case 2 reads the same flag and skips stopping
                // a controller that has already started.
                SessionController activeController = ((SessionHolder) this.target).sessionController;
                activeController.started = true;
                activeController.engine.start((SessionTarget) activeController.launchArgs.first, (SessionOptions) activeController.launchArgs.second, (SessionCallback) activeController.launchArgs.third);
                return;

            case 2:
                // Stops the engine only for a controller that never started, so a stop posted
                // after case 1 has run does nothing.
                SessionController pendingController = (SessionController) this.target;
                if (pendingController.started) {
                    return;
                }
                pendingController.engine.stop();
                return;

            case 3:
                // Reaches the controller through the binding's owner and attaches the binding's
                // presenter to it.
                PresenterBinding binding = (PresenterBinding) this.target;
                SessionController controller = (SessionController) ((ControllerOwner) binding.owner).controller;
                SessionPresenter presenter = (SessionPresenter) binding.presenter;
                SessionState defaultState = SessionController.DEFAULT_STATE;
                controller.attachPresenter(presenter);
                return;

            case 4:
                Object pendingTarget = this.target;
                ((PendingCallback) pendingTarget).invoke();
                return;

            case 5:
                ((StaggeredGridLayoutManager) this.target).R0();
                return;

            case 6:
                // Recomputes where the tap target sits inside the overlay view, the vertical range
                // it may use and the outer circle size, then starts the reveal animation once.
                int[] screenLocation = new int[2];
                TargetLayoutCallback layoutCallback = (TargetLayoutCallback) this.target;
                View view = layoutCallback.boundingParent;
                TapTargetView tapTargetView = layoutCallback.tapTargetView;
                Rect rect = tapTargetView.r;
                Rect targetBounds = layoutCallback.tapTarget.d;
                if (targetBounds == null) {
                    // With no target bounds nothing below runs, so the view keeps its previous
                    // layout.
                    Failures.illegalState("Requesting bounds that are not set! Make sure your target is ready");
                } else {
                    rect.set(targetBounds);
                    tapTargetView.getLocationOnScreen(screenLocation);
                    // Shifting by the negated screen position turns screen coordinates into
                    // view-local ones: a target at (300, 500) on screen with the view at (0, 80)
                    // ends up at (300, 420).
                    tapTargetView.r.offset(-screenLocation[0], -screenLocation[1]);
                    // Only with a bounding parent are d0 and e0 set; the range runs from the
                    // parent's top in its window down by the parent's height, replacing the
                    // visible frame's own top and bottom.
                    if (view != null) {
                        Object windowManager = layoutCallback.context.getSystemService("window");
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        ((WindowManager) windowManager).getDefaultDisplay().getMetrics(displayMetrics);
                        Rect visibleFrame = new Rect();
                        view.getWindowVisibleDisplayFrame(visibleFrame);
                        int[] windowLocation = new int[2];
                        view.getLocationInWindow(windowLocation);
                        visibleFrame.top = windowLocation[1];
                        visibleFrame.bottom = visibleFrame.top + view.getHeight();
                        // Clamping keeps the range on the display: a top of -20 and bottom of 2500
                        // on a 2400-pixel-high display become 0 and 2400.
                        if (layoutCallback.clampToScreen) {
                            tapTargetView.d0 = Math.max(0, visibleFrame.top);
                            tapTargetView.e0 = Math.min(visibleFrame.bottom, displayMetrics.heightPixels);
                        } else {
                            tapTargetView.d0 = visibleFrame.top;
                            tapTargetView.e0 = visibleFrame.bottom;
                        }
                    }
                    Drawable drawable = tapTargetView.q.e;
                    // The tinted bitmap is built once and reused while f0 is set; clearing the
                    // color filter after drawing leaves the drawable itself untinted, and f0 is
                    // dropped when the flag D is off or there is no drawable.
                    if (tapTargetView.D && drawable != null) {
                        if (tapTargetView.f0 == null) {
                            tapTargetView.f0 = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(tapTargetView.f0);
                            drawable.setColorFilter(new PorterDuffColorFilter(tapTargetView.u.getColor(), PorterDuff.Mode.SRC_ATOP));
                            drawable.draw(canvas);
                            drawable.setColorFilter(null);
                        }
                    } else {
                        tapTargetView.f0 = null;
                    }
                    tapTargetView.requestFocus();
                    tapTargetView.M = tapTargetView.getTextBounds();
                    int[] outerCircleCenterPoint = tapTargetView.getOuterCircleCenterPoint();
                    tapTargetView.Q = outerCircleCenterPoint;
                    int centerPointX = outerCircleCenterPoint[0];
                    int centerPointY = outerCircleCenterPoint[1];
                    Rect textBounds = tapTargetView.M;
                    Rect viewBounds = tapTargetView.r;
                    int centerX = viewBounds.centerX();
                    int centerY = viewBounds.centerY();
                    // Grows the target radius by 10%, so e = 40 gives a square 88 pixels wide
                    // centred on the target.
                    int max = (int) (tapTargetView.e * 1.1f);
                    Rect targetArea = new Rect(centerX, centerY, centerX, centerY);
                    targetArea.inset(-max, -max);
                    // P takes the larger of the two d results for the text bounds and the enlarged
                    // target square, plus l.
                    tapTargetView.P = Math.max(TapTargetView.d(centerPointX, centerPointY, textBounds), TapTargetView.d(centerPointX, centerPointY, targetArea)) + tapTargetView.l;
                    // G guards the animation so repeated layouts start j0 only the first time.
                    if (!tapTargetView.G) {
                        tapTargetView.c = false;
                        tapTargetView.j0.start();
                        tapTargetView.G = true;
                    }
                }
                return;

            case 7:
                ((Toolbar) this.target).v();
                return;

            case 8:
                MenuHost menuHost = (MenuHost) this.target;
                Window.Callback callback = menuHost.windowCallback;
                Menu menu = menuHost.getMenu();
                // Menus that are not a MenuBuilder skip the y()/x() pair; the finally block makes
                // sure x() follows y() even when a panel callback throws.
                MenuBuilder menuBuilder = menu instanceof MenuBuilder ? (MenuBuilder) menu : null;
                if (menuBuilder != null) {
                    menuBuilder.y();
                }
                try {
                    menu.clear();
                    // If either panel callback declines, the menu is cleared again so no
                    // half-built menu is left.
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                } finally {
                    if (menuBuilder != null) {
                        menuBuilder.x();
                    }
                }
                return;

            case 9:
                DiagnosticsReporter diagnosticsReporter = ((DiagnosticsHost) this.target).reporter;
                TaskSequencer sequencer = (TaskSequencer) diagnosticsReporter.sequencer;
                // The new task is appended behind any pending ones; the sequencer is started only
                // when nothing is active, otherwise the task just waits in the queue.
                SequencedTask task = new DiagnosticsTask(diagnosticsReporter);
                task.sequencer = sequencer;
                ((ArrayDeque) sequencer.pending).add(task);
                if (((SequencedTask) sequencer.active) == null) {
                    sequencer.startNext();
                    return;
                }
                return;

            case 10:
                Object stateTarget = this.target;
                ((IndexedState) stateTarget).select(0);
                return;

            case 11:
                ViewPager viewPager = (ViewPager) this.target;
                // Sets the scroll state to 0 before calling q().
                viewPager.setScrollState(0);
                viewPager.q();
                return;

            case 12:
                Object webViewTarget = this.target;
                ((WebView) webViewTarget).destroy();
                return;

            case 13:
                ((ApiConnection) this.target).process();
                return;

            case 14:
                ApiConnection apiConnection = (ApiConnection) ((RegexMatchSource) this.target).connection;
                // The reason text starts with the client's class name, giving for example
                // "a.b.Client disconnecting because it was signed out.".
                String name = apiConnection.client.getClass().getName();
                apiConnection.client.disconnect(name.concat(" disconnecting because it was signed out."));
                return;

            case 15:
                // Delivers a status with code 4 and both remaining fields null to the session's
                // listener.
                ConnectionStatus status = new ConnectionStatus(4, null, null);
                ((SignInSession) this.target).statusListener.deliverStatus(status);
                return;

            case 16:
                wakeLock = (TimedWakeLock) this.target;
                // Holding the wake lock's own lock keeps this forced release from interleaving
                // with other code that synchronizes on it.
                synchronized (wakeLock.lock) {
                    if (wakeLock.isHeld()) {
                        Log.e("WakeLock", String.valueOf(wakeLock.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                        wakeLock.release();
                        // If one release leaves it still held, heldCount is forced to 1 and
                        // releaseLast() is called, so the lock ends up fully released whatever its
                        // count was.
                        if (wakeLock.isHeld()) {
                            wakeLock.heldCount = 1;
                            wakeLock.releaseLast();
                        }
                    }
                }
                return;

            case 17:
                IOException timeout = new IOException("TIMEOUT");
                // trySetException succeeds only while the task is still incomplete, so "No
                // response" is logged only when this timeout wins over a real reply.
                if (((TaskCompletionSource) this.target).trySetException(timeout)) {
                    Log.w("Rpc", "No response");
                }
                return;

            case 18:
                Bundle bundle = new Bundle();
                ads_mobile_sdk.lf1 resumeTask = (ads_mobile_sdk.lf1) this.target;
                SuspendedContinuation continuation = resumeTask.b;
                // The compareAndSet lets at most one run resume the continuation, and only while
                // it is still in an incomplete state.
                if ((continuation.getState() instanceof IncompleteState) && resumeTask.a.compareAndSet(false, true)) {
                    continuation.resumeWith(UnitValue.INSTANCE);
                }
                return;

            case 19:
                EventDatabase eventDatabase = (EventDatabase) this.target;
                // Resets elapsed_time to 0 on every row of raw_events, since the where clause is
                // null; an SQLite failure is reported through the measurement logger instead of
                // being thrown.
                try {
                    SQLiteDatabase database = eventDatabase.getDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("elapsed_time", 0L);
                    database.update("raw_events", contentValues, null, null);
                    return;
                } catch (SQLiteException e) {
                    MeasurementLogger logger = ((MeasurementHost) eventDatabase.service).logger;
                    MeasurementHost.checkInitialized(logger);
                    logger.error.report(e, "Failed to remove elapsed times from raw events table");
                    return;
                }

            case 20:
                try {
                    StreamRequest streamRequest = (StreamRequest) this.target;
                    // Under the state lock a finished request is left alone; otherwise it moves to
                    // state 2 before its callback runs outside the lock.
                    synchronized (streamRequest.stateLock) {
                        if (streamRequest.isDone()) {
                            return;
                        }
                        streamRequest.state = 2;
                    }
                    StreamRequest completedRequest = (StreamRequest) this.target;
                    // Reports the read as completed with both data arguments null and false as the
                    // last argument.
                    completedRequest.callback.onReadCompleted(completedRequest, null, null, false);
                } catch (Exception e) {
                    StreamRequest failedRequest = (StreamRequest) this.target;
                    new zzx("CalledByNative method has thrown an exception", e);
                    HashSet contexts = CronetUrlRequestContext.w;
                    Log.e("cn_".concat("CronetUrlRequestContext"), "Exception in CalledByNative method", e);
                    // A throwing callback ends the request with finish reason and state 6, again
                    // only if it is not already done.
                    synchronized (failedRequest.stateLock) {
                        if (!failedRequest.isDone()) {
                            failedRequest.finishReason = 6;
                            failedRequest.state = 6;
                            failedRequest.finish();
                        }
                    }
                }
                return;

            case 21:
                zzg timeoutError = new zzg(4, "Web view timed out.");
                ((WebViewLoader) this.target).fail(timeoutError);
                return;

            case 22:
                // Resizes the floating loading view unless the activity is in picture-in-picture
                // mode, where the panel is dismissed instead.
                LoadingPanel loadingPanel = (LoadingPanel) this.target;
                View loadingView = (View) loadingPanel.loadingView;
                if (loadingView != null) {
                    Activity activity = (Activity) loadingPanel.activity;
                    if (activity.isInPictureInPictureMode()) {
                        loadingPanel.dismiss();
                        return;
                    }
                    try {
                        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) loadingView.getLayoutParams();
                        if (layoutParams != null) {
                            // Height is the smaller of the dimension resource and 60% of the
                            // screen height: with a 2000-pixel screen and an 800-pixel resource it
                            // is 800, with a 1000-pixel screen it drops to 600.
                            layoutParams.height = Math.min(activity.getResources().getDimensionPixelSize(R.dimen.hsdp_loadingview_height), (int) (DisplayUtils.screenHeight(activity) * 0.6f));
                            // Wider screens cap the width at 640 dp converted to pixels; up to 640
                            // dp it is -1, matching the parent.
                            if (activity.getResources().getConfiguration().screenWidthDp > 640) {
                                layoutParams.width = DisplayUtils.dpToPx(activity, 640);
                            } else {
                                layoutParams.width = -1;
                            }
                            ((WindowManager) loadingPanel.windowManager).updateViewLayout(loadingView, layoutParams);
                            Log.i("HsdpLoadingPanel", "updateLoadingView: updated window size.");
                        }
                        return;
                    } catch (RuntimeException e) {
                        Log.e("HsdpLoadingPanel", "updateLoadingView: error updating window size.", e);
                        return;
                    }
                }
                return;

            case 23:
                try {
                    UploadStream closingStream = (UploadStream) this.target;
                    UploadRequest closingRequest = closingStream.request;
                    if (!closingRequest.allowDirectExecutor) {
                        CronetUrlRequestContext closingContext = closingRequest.requestContext;
                        Thread closingThread = Thread.currentThread();
                        closingContext.getClass();
                        if (closingThread == null) {
                            throw new InlineExecutionProhibitedException();
                        }
                    }
                    // Closes the upload data provider; any exception is only logged, so closing
                    // never propagates an error to the caller.
                    closingStream.provider.close();
                    return;
                } catch (Exception e) {
                    Log.e("cn_".concat("j61"), "Exception thrown when closing", e);
                    return;
                }

            case 24:
                // Whether the status task finishes or throws, the trace section is ended exactly
                // once; a failure from ending it is attached as suppressed and the task's own
                // error is rethrown.
                Tracing.beginSection("CronetUrlRequest#postTaskToExecutor getStatus running callback");
                StatusTask statusTask = (StatusTask) this.target;
                try {
                    statusTask.run();
                } catch (Throwable runError) {
                    try {
                        Trace.endSection();
                    } catch (Throwable endError) {
                        runError.addSuppressed(endError);
                    }
                    throw runError;
                }
                Trace.endSection();
                return;

            case 25:
                UploadRequest uploadRequest = (UploadRequest) this.target;
                UploadStream uploadStream = uploadRequest.uploadStream;
                uploadStream.getClass();
                Tracing.beginSection("CronetUploadDataStream#initializeWithRequest");
                try {
                    // State goes to 2 while the length is fetched and to 3 afterwards, each change
                    // under the stream's lock.
                    synchronized (uploadStream.lock) {
                        uploadStream.state = 2;
                    }
                    try {
                        UploadRequest ownerRequest = uploadStream.request;
                        if (!ownerRequest.allowDirectExecutor) {
                            CronetUrlRequestContext cronetUrlRequestContext = ownerRequest.requestContext;
                            Thread currentThread = Thread.currentThread();
                            cronetUrlRequestContext.getClass();
                            if (currentThread == null) {
                                throw new InlineExecutionProhibitedException();
                            }
                        }
                        // A failure to get the length goes to onError, and the stream still moves
                        // on to state 3.
                        uploadStream.length = ((UploadDataProvider) uploadStream.provider.delegate).getLength();
                    } catch (Throwable lengthError) {
                        uploadStream.onError(lengthError);
                    }
                    synchronized (uploadStream.lock) {
                        uploadStream.state = 3;
                    }
                } catch (Throwable initError) {
                    try {
                        Trace.endSection();
                    } catch (Throwable endError) {
                        initError.addSuppressed(endError);
                    }
                    throw initError;
                }
                Trace.endSection();
                Object requestLock = uploadRequest.lock;
                // Under the request lock the stream is attached to the native adapter and the
                // native call made only if the request has not finished meanwhile.
                synchronized (requestLock) {
                    if (!uploadRequest.isDone()) {
                        uploadRequest.uploadStream.attach(uploadRequest.nativeAdapter);
                        N.MabZ5m6r(uploadRequest.nativeAdapter);
                    }
                }
                return;

            case 26:
                ((ConsentFormLoader) this.target).loadAndCacheForm();
                return;

            case 27:
                AdSettingsProvider adSettingsProvider = (AdSettingsProvider) this.target;
                // Posts each queued metrics event to the reporting URL, doing nothing until that
                // URL is set.
                AtomicReference pendingEvents = adSettingsProvider.pendingEvents;
                String reportingUrl = (String) adSettingsProvider.metricsUrl.get();
                if (reportingUrl == null) {
                    Log.w("UserMessagingPlatform", "Metrics reporting URL is not set yet.");
                    return;
                }
                // The loop count is fixed from the queue size at the start, so events put back
                // after a failure wait for the next run instead of being retried forever in this
                // one.
                int size = ((Queue) pendingEvents.get()).size();
                for (int eventIndex = 0; eventIndex < size; eventIndex++) {
                    ReportMessage event = (MetricsEvent) ((Queue) pendingEvents.get()).poll();
                    if (event != null) {
                        try {
                            HttpURLConnection httpURLConnection = (HttpURLConnection) new URI(reportingUrl).toURL().openConnection();
                            httpURLConnection.setRequestProperty("User-Agent", WebSettings.getDefaultUserAgent(adSettingsProvider.context));
                            httpURLConnection.setConnectTimeout(10000);
                            httpURLConnection.setReadTimeout(30000);
                            httpURLConnection.setDoOutput(true);
                            httpURLConnection.setRequestMethod("POST");
                            httpURLConnection.setRequestProperty("Content-Type", "application/protobuf");
                            OutputStream outputStream = httpURLConnection.getOutputStream();
                            // The encoder buffer is the event's serialized size capped at 4096: a
                            // 300-byte event gets 300 bytes, a 10000-byte event gets 4096.
                            int bufferSize = event.serializedSize();
                            Logger encoderLogger = StreamEncoder.logger;
                            if (bufferSize > 4096) {
                                bufferSize = 4096;
                            }
                            StreamEncoder encoder = new StreamEncoder(outputStream, bufferSize);
                            event.writeTo(encoder);
                            // Flushes only when bytes remain buffered in the encoder.
                            if (encoder.position > 0) {
                                encoder.flush();
                            }
                            int responseCode = httpURLConnection.getResponseCode();
                            // Only 200 and 204 count as success; any other code logs the error
                            // body, read whole through the "\\A" delimiter, and puts the event
                            // back in the queue.
                            if (responseCode != 200 && responseCode != 204) {
                                Log.w("UserMessagingPlatform", "Fail to ping metrics reporting URL: Http error code - " + responseCode + ".\n" + (httpURLConnection.getErrorStream() == null ? null : new Scanner(httpURLConnection.getErrorStream()).useDelimiter("\\A").next()));
                                ((Queue) pendingEvents.get()).add(event);
                            }
                        } catch (IOException e) {
                            // Network failures also requeue the event, whereas an invalid URL
                            // drops it after logging.
                            Log.w("UserMessagingPlatform", "Fail to ping metrics reporting URL: ".concat(String.valueOf(e.getMessage())));
                            ((Queue) pendingEvents.get()).add(event);
                        } catch (URISyntaxException e) {
                            Log.w("UserMessagingPlatform", "Metrics reporting URL " + reportingUrl + " is not valid: " + e.getMessage());
                        }
                    }
                }
                return;

            case 28:
                ((CallCounter) this.target).count++;
                return;

            default:
                // Either forwards the delegate's result or fails the future with a timeout.
                DeadlineFuture future = (DeadlineFuture) this.target;
                // A null target, as left by the no-argument constructor or an earlier run, makes
                // this branch do nothing.
                if (future != null) {
                    ObservableFuture delegate = future.delegate;
                    if (delegate != null) {
                        // Clearing target makes this runnable act on the future at most once.
                        this.target = null;
                        if (delegate.isDone()) {
                            Object currentValue = future.value;
                            // With no value yet, the delegate's result is copied in by
                            // compare-and-set; if another thread sets the value first, this run
                            // leaves it as is.
                            if (currentValue == null) {
                                if (delegate.isDone()) {
                                    Object result = DeadlineFuture.resultOf(delegate);
                                    if (FutureState.HELPER.compareAndSetValue(future, null, result)) {
                                        DeadlineFuture.complete(future);
                                        return;
                                    }
                                    return;
                                }
                                // Otherwise a ForwardingSetter becomes the value and is registered
                                // on the delegate; if registering throws, the setter is swapped
                                // for a FailureValue holding that error, or for FALLBACK when even
                                // building it fails.
                                ForwardingSetter setter = new ForwardingSetter(future, delegate);
                                if (FutureState.HELPER.compareAndSetValue(future, null, setter)) {
                                    try {
                                        delegate.addListener(setter, InlineExecutor.INSTANCE);
                                        return;
                                    } catch (Throwable listenerError) {
                                        FailureValue failure;
                                        try {
                                            failure = new FailureValue(listenerError);
                                        } catch (Exception | Error constructionError) {
                                            failure = FailureValue.FALLBACK;
                                        }
                                        FutureState.HELPER.compareAndSetValue(future, setter, failure);
                                        return;
                                    }
                                }
                                currentValue = future.value;
                            }
                            // A future already cancelled passes the cancellation, with the same
                            // interrupt flag, on to its delegate.
                            if (currentValue instanceof CancellationValue) {
                                delegate.cancel(((CancellationValue) currentValue).interrupted);
                                return;
                            }
                            return;
                        } else {
                            // Timeout path: the delegate has not finished, so the future is failed
                            // with a DeadlineExceededException.
                            try {
                                Delayed timer = future.timer;
                                future.timer = null;
                                String message = "Timed out";
                                String fullMessage;
                                try {
                                    if (timer != null) {
                                        long abs = Math.abs(timer.getDelay(TimeUnit.MILLISECONDS));
                                        // Lateness is reported only beyond 10 ms: a timer 25 ms
                                        // past its time gives "Timed out (timeout delayed by 25 ms
                                        // after scheduled time): " followed by the delegate's
                                        // description.
                                        if (abs > 10) {
                                            message = "Timed out (timeout delayed by " + abs + " ms after scheduled time)";
                                        }
                                    }
                                    fullMessage = message + ": " + delegate.toString();
                                } catch (Throwable describeError) {
                                    DeadlineExceededException shortException = new DeadlineExceededException(message);
                                    FailureValue shortFailure = new FailureValue(shortException);
                                    if (FutureState.HELPER.compareAndSetValue(future, null, shortFailure)) {
                                        DeadlineFuture.complete(future);
                                    }
                                    throw describeError;
                                }
                                DeadlineExceededException timeoutException = new DeadlineExceededException(fullMessage);
                                FailureValue timeoutFailure = new FailureValue(timeoutException);
                                if (FutureState.HELPER.compareAndSetValue(future, null, timeoutFailure)) {
                                    DeadlineFuture.complete(future);
                                }
                            } finally {
                                // The delegate is cancelled with interruption on every timeout
                                // path, including when building the message throws.
                                delegate.cancel(true);
                            }
                        }
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Stores the holder's WebView itself, which case 12 destroys.
     */
    public DispatchRunnable6(WebViewHolder holder) {
        this.kind = 12;
        this.target = holder.webView;
    }

    public DispatchRunnable6() {
        // Kind 29 with a null target reaches the default branch, which returns at once.
        this.kind = 29;
    }

    /**
     * The caller must pass a target of the type that the case for kind expects.
     */
    public DispatchRunnable6(Object o, int i) {
        this.kind = i;
        this.target = o;
    }
}
