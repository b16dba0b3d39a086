/*
 * Runnable with two jobs on a FirebaseMessaging instance, chosen by kind. Kind 0 runs two checks
 * on the instance, and if both pass it calls h with 0 under the instance's lock while field l is
 * false. Any other kind initializes the proxy for the context. On Android 10 and later it then
 * sends the proxy retention setting to the service when the stored value is missing or differs.
 * Finally it calls e when g returns true.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

public final class TokenSyncRunnable implements Runnable {
  public final int kind; public final FirebaseMessaging messaging;

  public TokenSyncRunnable(FirebaseMessaging firebaseMessaging, int i) {
    this.kind = i; this.messaging = firebaseMessaging;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        FirebaseMessaging firebaseMessaging = this.messaging;
        if (firebaseMessaging.g.h() && firebaseMessaging.i(firebaseMessaging.d())) {
          // l is read under the instance's monitor, so the check and the call to h happen
          // together.
          synchronized (firebaseMessaging) {
            if (!firebaseMessaging.l) {
              firebaseMessaging.h(0L);
            }
          }
        }
        return;
      default:
        FirebaseMessaging firebaseMessaging2 = this.messaging;
        Context context = firebaseMessaging2.c;
        ProxyInitializer.initialize(context);
        TaskResultHolder taskResultHolder = firebaseMessaging2.d;
        boolean retain = firebaseMessaging2.g();
        if (Build.VERSION.SDK_INT >= 29) {
          SharedPreferences preferences = ProxyPreferences.open(context);
          // A request is sent only when no value is stored yet or the stored value differs from
          // the result of g.
          if (!preferences.contains("proxy_retention") || preferences.getBoolean("proxy_retention", false) != retain) {
            RpcClient rpcClient = (RpcClient) taskResultHolder.rpc;
            Task task;
            // At version code 241100000 or higher the bundle goes out through the messenger. Below
            // that, the task fails at once with IOException SERVICE_NOT_AVAILABLE.
            if (rpcClient.metadata.versionCode() >= 241100000) {
              Bundle bundle = new Bundle();
              bundle.putBoolean("proxy_retention", retain);
              MessengerClient messengerClient = MessengerClient.getInstance(rpcClient.context);
              int requestId;
              synchronized (messengerClient) {
                // Request ids come from a counter advanced under the client's lock, so concurrent
                // senders get distinct ids.
                requestId = messengerClient.nextRequestId++;
              }
              task = messengerClient.send(new BundleRequest(requestId, 4, bundle, 0));
            } else {
              task = Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
            }
            // The listener runs on a direct executor and is attached for success only, so a failed
            // task triggers nothing here.
            task.addOnSuccessListener(new DirectExecutor(1), new RetentionSavedListener(context, retain));
          }
        }
        if (firebaseMessaging2.g()) {
          firebaseMessaging2.e();
        }
        return;
    }
  }
}
