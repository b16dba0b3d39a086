/*
 * A single class implements many small callback interfaces, and its int type picks which behaviour
 * a shared instance stands for. Static constants hold instances for types 1 to 7, 24 and 27 to 29.
 * create and get build thread pools, shutdown2 shuts an executor down, and then pulls a
 * notification Intent out of a task's Bundle, none of them reading type. toString and getLongFlag
 * branch on type, and the SSLSession constructor sets type 14 while reading the session's cipher
 * suite and certificates.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;

import java.security.cert.Certificate;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

public final class ProgressFunction implements
        ResourceFactory,
        EventHook,
        CallbackTarget,
        TaggedValue,
        InstanceSupplier,
        ResourceCloser,
        com.google.android.gms.tasks.Continuation,
        FlagSupplier {

    /**
     * Volatile, so a value written by one thread is visible to readers on other threads.
     */
    public static volatile ProgressFunction instance;

    /**
     * Selects the variant; toString tests for 13 and 18, getLongFlag for 27 and 28.
     */
    public final int type;

    public ProgressFunction(int type) {
        this.type = type;
    }

    @Override
    public Object create() {
        // Each call creates a separate cached thread pool, which starts threads on demand and
        // reuses idle ones.
        return Executors.newCachedThreadPool(ThreadFactories.named("grpc-default-executor-%d"));
    }

    @Override
    public void onEvent(int eventId, Object eventData) {

    }

    @Override
    public Object get() {
        // Wraps a fresh single-thread executor in an ExecutorHolder, with 0 as the holder's second
        // argument.
        return new ExecutorHolder(Executors.newSingleThreadExecutor(), 0);
    }

    @Override
    public void onReady() {
    }

    /**
     * The argument must be an ExecutorService, or the casts throw ClassCastException. shutdown
     * lets queued tasks finish while refusing new ones.
     */
    @Override
    public void shutdown2(Object obj) {
        ((ExecutorService) ((Executor) obj)).shutdown();
    }

    @Override
    public Object then(Task task) {
        // The task result must be a Bundle. A missing notification_data entry makes this return
        // null rather than a NotificationData.
        Intent intent = (Intent) ((Bundle) task.getResult()).getParcelable("notification_data");
        if (intent != null) {
            return new NotificationData(intent);
        }
        return null;
    }

    public static final ProgressFunction DEFAULT_POOL;
    public static final ProgressFunction CLASS_TWO;
    public static final ProgressFunction CLASS_THREE;
    public static final ProgressFunction CLASS_FOUR;
    public static final ProgressFunction CLASS_FIVE;
    public static final ProgressFunction CLASS_SIX;
    public static final ProgressFunction CLASS_SEVEN;
    public static final ProgressFunction CLASS_TWENTY_FOUR;
    public static final ProgressFunction CLASS_TWENTY_SEVEN;
    public static final ProgressFunction CLASS_TWENTY_EIGHT;
    public static final ProgressFunction CLASS_TWENTY_NINE;

    static {
        // Types 13, 14 and 18, which toString and the SSLSession constructor use, have no constant
        // here.
        CLASS_TWO = new ProgressFunction(2);
        DEFAULT_POOL = new ProgressFunction(1);
        CLASS_THREE = new ProgressFunction(3);
        CLASS_FOUR = new ProgressFunction(4);
        CLASS_FIVE = new ProgressFunction(5);
        CLASS_SIX = new ProgressFunction(6);
        CLASS_SEVEN = new ProgressFunction(7);
        CLASS_TWENTY_FOUR = new ProgressFunction(24);
        CLASS_TWENTY_SEVEN = new ProgressFunction(27);
        CLASS_TWENTY_EIGHT = new ProgressFunction(28);
        CLASS_TWENTY_NINE = new ProgressFunction(29);
    }

    @Override
    public String toString() {
        int kind = this.type;
        // Type 13 returns a fixed name, type 18 a hex identity string, and every other type the
        // Object default.
        if (kind != 13) {
            if (kind != 18) {
                return super.toString();
            }
            int hash = hashCode();
            // Radix 16 is checked before Integer.toString uses it.
            RadixCheck.check(16);

            String hex = Integer.toString(hash, 16);
            // For a hash of 255 this gives CreationExtras.Key@ff, followed by ExtrasValue's
            // display name in angle brackets.
            return StringConcat.join("CreationExtras.Key@", hex, "<", ClassRef.kotlinClassOf(ExtrasValue.class).displayName(), ">");
        }
        return "grpc-default-executor";
    }

    @Override
    public Object getLongFlag() {
        // Type 27 reads the retry-wait flag with default 21600000, and 28 reads the debug upload
        // interval with default 1000. All other types read the idle-disconnect flag with default
        // 5000, and each case returns the flag's current Long.
        switch (this.type) {
            case 27: {
                List flags = MeasurementFlags.ALL_FLAGS;
                FlagContext.CURRENT.get();
                return (Long) FlagRegistry.DEFAULT.longFlag(52, "measurement.sgtm.upload.retry_max_wait", 21600000L).get();
            }
            case 28: {
                List flags = MeasurementFlags.ALL_FLAGS;
                FlagContext.CURRENT.get();
                return (Long) FlagRegistry.DEFAULT.longFlag(9, "measurement.upload.debug_upload_interval", 1000L).get();
            }
            default: {
                List flags = MeasurementFlags.ALL_FLAGS;
                FlagContext.CURRENT.get();
                return (Long) FlagRegistry.DEFAULT.longFlag(36, "measurement.service_client.idle_disconnect_millis", 5000L).get();
            }
        }
    }

    public ProgressFunction(SSLSession s) {
        // Instances built from a session always have type 14.
        this.type = 14;
        s.getCipherSuite();
        // getLocalCertificates returns null when no local certificates were sent, so the check
        // guards the read of the first element.
        Certificate[] localCertificates = s.getLocalCertificates();
        if (localCertificates != null) {
            Certificate certificate = localCertificates[0];
        }

        try {
            // getPeerCertificates throws SSLPeerUnverifiedException for an unverified peer. That
            // case is logged at FINE with the peer host instead of failing construction.
            Certificate[] peerCertificates = s.getPeerCertificates();
            if (peerCertificates != null) {
                Certificate certificate = peerCertificates[0];
            }
        } catch (SSLPeerUnverifiedException e) {
            SecurityLog.LOGGER.log(Level.FINE, "Peer cert not available for peerHost=" + s.getPeerHost(), e);
        }
    }
}
