/*
 * Runnable that packs a target, an int and a payload so one class can carry many different
 * deferred calls, with kind choosing which one run makes. Each case casts target and payload to
 * the types that its kind expects and forwards them along with value. A target or payload of the
 * wrong type for its kind fails with ClassCastException when run executes, not when the runnable
 * is created.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;

import androidx.javascriptengine.JavaScriptException;
import androidx.javascriptengine.common.LengthLimitExceededException;

import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinPostbackListener;
import com.valrarix.notepad.scanner.ScanSearchPanel;
import com.valrarix.notepad.v2home.EditorColorSheet;
import com.google.common.util.concurrent.ListenableFuture;
import com.unity3d.ads.InitializationListener;
import com.unity3d.ads.UnityAdsError;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collection;

public final class CallbackRunnable implements Runnable {
  /**
   * All fields are final and set once in a constructor, so the call that run makes is fixed when
   * the runnable is created.
   */
  public final int kind; public final Object target, payload;
  public final int value;

  public CallbackRunnable(Object target, int value, Object payload, int kind) {
    this.kind = kind; this.target = target; this.value = value; this.payload = payload;
  }

  /**
   * Same fields as the other constructor with the int and payload parameters swapped, so callers
   * can pick either argument order.
   */
  public CallbackRunnable(Object target, Object payload, int value, int kind) {
    this.kind = kind; this.target = target; this.payload = payload; this.value = value;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        // Kind 0: the stream comes from the holder's field at run time, not when the runnable was
        // created.
        ReceivingStream stream = (ReceivingStream) ((StreamHolder) this.target).stream;
        int type = this.value;
        Object obj = this.payload;
        // The class name and identity hash are only computed while logging is enabled.
        if (StreamLog.isEnabled()) {
          String simpleName = stream.getClass().getSimpleName();
          int identityHashCode = System.identityHashCode(stream);
          StreamLog.log(simpleName, "(%x) Stream received (%s): %s", identityHashCode, type, obj);
        }
        // Type 1 goes to handleMessage; every other type value goes to handleOther.
        if (type == 1) {
          stream.handleMessage(obj);
        } else {
          stream.handleOther(obj);
        }
        return;
      case 1:
        ((FutureCollector) this.target).onFutureAt(this.value, (ListenableFuture) this.payload);
        return;
      case 2:
        // Kind 2: value is a request code, and the key registered for it decides where the result
        // goes.
        ResultRegistry registry = (ComponentResultRegistry) this.target;
        Serializable result = ((SerializableHolder) this.payload).value;
        String str = (String) registry.keysByCode.get(this.value);
        // An unknown request code drops the result.
        if (str != null) {
          CallbackEntry entry = (CallbackEntry) registry.callbacks.get(str);
          // With no live callback for the key, any parsed result is discarded and the raw result
          // is kept in pendingResults.
          if ((entry != null ? entry.callback : null) == null) {
            registry.parsedResults.remove(str);
            registry.pendingResults.put(str, result);
            return;
          }
          UriResultCallback uriResultCallback = entry.callback;
          // Delivery happens only if the key was still marked as launched; removing it means a
          // second result for the same launch is not delivered.
          if (registry.launchedKeys.remove(str)) {
            uriResultCallback.onActivityResult(result);
            return;
          }
          return;
        }
        return;
      case 3:
        // Kind 3: the exception is wrapped in an Intent with the intent-sender request action and
        // dispatched with result code 0, which Activity defines as RESULT_CANCELED.
        IntentSender.SendIntentException sendIntentException = (IntentSender.SendIntentException) this.payload;
        ((ComponentResultRegistry) this.target).dispatchResult(this.value, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", sendIntentException));
        return;
      case 4:
        ((CallbackRelay) this.target).receiver.deliver(this.value, this.payload);
        return;
      case 5:
        EditorColorSheet.onSheetLoaded((androidx.fragment.app.l) this.target, this.value, (int[]) this.payload);
        return;
      case 6:
        EditorColorSheet.onEditDrawingClick((Context) this.target, this.value, (androidx.fragment.app.l) this.payload);
        return;
      case 7:
        // Kind 7: reads the serialized error text from the asset descriptor and completes the
        // task's future.
        ErrorReadTask task = (ErrorReadTask) this.target;
        AssetFileDescriptor assetFileDescriptor = (AssetFileDescriptor) this.payload;
        RequestWrapper wrapper = task.wrapper;
        CallbackFuture jsonStringFuture = task.future;
        // The future is detached from the wrapper before the read, whichever way the read ends.
        wrapper.detach(jsonStringFuture);

        String serialized;
        try {
          // The read is bounded by the wrapper's length limit.
          serialized = AssetReader.readString(assetFileDescriptor, wrapper.lengthLimit, true);
        } catch (UnsupportedOperationException | IOException e2) {
          // I/O or unsupported-operation failures complete the future with a JavaScriptException
          // that carries the cause's message.
          jsonStringFuture.setException(new JavaScriptException("Retrieving error failed" + ": " + e2.getMessage()));
          return;
        } catch (LengthLimitExceededException e4) {
          Assertions.fail("unreachable");
          return;
        }

        // On success the text and value go to deliverError, which is given the future to complete.
        wrapper.deliverError(jsonStringFuture, this.value, serialized);
        return;
      case 8:
        MaxAdPlacer.b((MaxAdPlacer) this.target, this.value, (Collection) this.payload);
        return;
      case 9:
        ScanSearchPanel.searchInBackground((ScanSearchPanel) this.target, (String) this.payload, this.value);
        return;
      case 10:
        ((InitializationListener) this.target).onInitializationComplete(new UnityAdsError(this.value, (String) this.payload));
        return;
      case 11:
        com.vungle.ads.internal.util.i.a((com.vungle.ads.internal.util.j) this.target, (Bitmap) this.payload, this.value);
        return;
      case 12:
        com.applovin.impl.x2.m((AppLovinPostbackListener) this.target, (String) this.payload, this.value);
        return;
      default:
        // Every kind above 12, and any negative kind, ends up here.
        com.applovin.impl.x2.M((AppLovinAdRewardListener) this.target, (AppLovinAd) this.payload, this.value);
        return;
    }
  }
}
