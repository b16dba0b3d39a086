/*
 * Receives Android ConnectivityManager network callbacks and routes each one to an owner chosen by
 * the int kind fixed at construction, casting target to that owner's type on every call. Each kind
 * from 0 to 6 handles only some events (availability, loss, capabilities, blocked status, link
 * properties) and passes the rest to the base NetworkCallback method, as does any kind outside
 * that range. Kind and target must match; a mismatched pair fails with ClassCastException at the
 * first event that kind handles.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.SystemClock;

import org.chromium.net.NetworkChangeNotifierAutoDetect;

public final class SwitchingNetworkCallback extends ConnectivityManager.NetworkCallback {
    public static final int DEFAULT_VALUE;
    // Selects which kind of owner the callbacks are forwarded to.
    public final int kind;
    /**
     * Owner cast by kind: ConnectivityWatcher for 0, RequestState for 1, ConstraintStateCallback
     * for 2, NetworkStateMonitor for 3, ld2 for 4, ae2 for 5, NetworkChangeNotifierAutoDetect for
     * 6.
     */
    public final Object target;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Fixes kind 2, so the listener hears capability changes as constraints met and losses as not
     * met; other events go to the base class.
     */
    public SwitchingNetworkCallback(ConstraintStateCallback listener) {
        this.target = listener;
        this.kind = 2;
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public void onAvailable(Network network) {
        switch (this.kind) {
            case 0:
                ((ConnectivityWatcher) this.target).listener.onNetworkAvailable();
                return;
            case 1:
                ((RequestState) this.target).setConnected(true);
                return;
            case 2:
                super.onAvailable(network);
                return;
            case 3:
                super.onAvailable(network);
                return;
            // Takes one elapsed-realtime reading, records an event with it, the network and flag 1
            // (onLost uses 0), then launches work on networkMonitor.b with the same value, so both
            // see one timestamp.
            case 4:
                ads_mobile_sdk.ld2 networkMonitor = (ads_mobile_sdk.ld2) this.target;
                // Throws NullPointerException on a null network before any event is recorded.
                network.getClass();
                TimeSource timeSource = TimeSources.DEFAULT;
                // Throws NullPointerException if networkMonitor.c is null.
                networkMonitor.c.getClass();
                long elapsed = Durations.toDuration(SystemClock.elapsedRealtime(), DurationUnit.MILLISECONDS);
                ads_mobile_sdk.j21.b(new ads_mobile_sdk.dd2(elapsed, network, 1));
                ads_mobile_sdk.f34.a(networkMonitor.b, null, new ads_mobile_sdk.zx2(networkMonitor, elapsed, network, null), 3);
                return;
            case 5:
                super.onAvailable(network);
                return;
            // Ignores the network, which may be null when called from onLost or
            // onLinkPropertiesChanged. It re-checks the connection type only while the notifier is
            // registered, so callbacks after unregistration do nothing.
            case 6:
                NetworkChangeNotifierAutoDetect networkChangeNotifierAutoDetect = (NetworkChangeNotifierAutoDetect) this.target;
                if (networkChangeNotifierAutoDetect.mRegistered) {
                    networkChangeNotifierAutoDetect.connectionTypeChanged();
                    return;
                }
                return;
            default:
                super.onAvailable(network);
                return;
        }
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public void onBlockedStatusChanged(Network network, boolean blocked) {
        switch (this.kind) {
            case 0:
                // Treats becoming unblocked as availability; becoming blocked reports nothing.
                if (!blocked) {
                    ((ConnectivityWatcher) this.target).listener.onNetworkAvailable();
                    return;
                }
                return;
            case 1:
                super.onBlockedStatusChanged(network, blocked);
                return;
            case 2:
                super.onBlockedStatusChanged(network, blocked);
                return;
            case 3:
                network.getClass();
                // Acts only on the currently active network; blocked changes on any other network
                // are dropped.
                if (network.equals(((NetworkStateMonitor) this.target).connectivityManager.getActiveNetwork())) {
                    Logger.get().debug(NetworkStatuses.TAG, "Network blocked status changed: " + blocked);
                    Object obj = this.target;
                    Object current = ((NetworkStateMonitor) obj).currentState;
                    // Base status is the cached state, or a fresh read if nothing is cached yet.
                    NetworkStatus status = (NetworkStatus) (current == null ? ((NetworkStateMonitor) obj).readState() : current);
                    NetworkStateMonitor monitor = (NetworkStateMonitor) this.target;
                    // Compare and store happen under the lock, so a repeated value returns early:
                    // blocked true arriving twice publishes only once.
                    synchronized (monitor.lock) {
                        if (monitor.blocked == blocked) {
                            return;
                        }
                        monitor.blocked = blocked;
                    }
                    StateTracker tracker = (NetworkStateMonitor) this.target;
                    // Publishes the base status with only the blocked flag replaced; setState runs
                    // outside the lock.
                    tracker.setState(new NetworkStatus(status.connected, status.validated, status.metered, status.notRoaming, blocked));
                    return;
                }
                return;
            default:
                super.onBlockedStatusChanged(network, blocked);
                return;
        }
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        switch (this.kind) {
            case 0:
                super.onCapabilitiesChanged(network, networkCapabilities);
                return;
            case 1:
                super.onCapabilitiesChanged(network, networkCapabilities);
                return;
            case 2:
                network.getClass();
                networkCapabilities.getClass();
                Logger.get().debug(NetworkRequestController.TAG, "NetworkRequestConstraintController onCapabilitiesChanged callback");
                ((ConstraintStateCallback) this.target).invoke(ConstraintsMet.INSTANCE);
                return;
            case 3:
                network.getClass();
                networkCapabilities.getClass();
                Logger.get().debug(NetworkStatuses.TAG, "Network capabilities changed: " + networkCapabilities);
                NetworkStateMonitor monitor = (NetworkStateMonitor) this.target;
                // Rebuilds the whole status from the connectivity manager instead of the passed
                // capabilities, reusing the blocked flag last stored by onBlockedStatusChanged.
                monitor.setState(NetworkStatuses.fromConnectivity(monitor.connectivityManager, monitor.blocked));
                return;
            // Same timestamp, record, then dispatch order as in onAvailable, but both the event
            // and the task carry the capabilities.
            case 4:
                ads_mobile_sdk.ld2 networkMonitor = (ads_mobile_sdk.ld2) this.target;
                network.getClass();
                networkCapabilities.getClass();
                TimeSource timeSource = TimeSources.DEFAULT;
                networkMonitor.c.getClass();
                long elapsed = Durations.toDuration(SystemClock.elapsedRealtime(), DurationUnit.MILLISECONDS);
                ads_mobile_sdk.j21.b(new ads_mobile_sdk.bd2(elapsed, network, networkCapabilities));
                ads_mobile_sdk.f34.a(networkMonitor.b, null, new ads_mobile_sdk.qv(networkMonitor, elapsed, network, networkCapabilities, null), 3);
                return;
            case 5:
                ads_mobile_sdk.ae2 snapshot = (ads_mobile_sdk.ae2) this.target;
                // Writes network and capabilities together under the snapshot's monitor, so a
                // reader holding that lock never sees a pair from two different events.
                synchronized (snapshot) {
                    snapshot.d = network;
                    snapshot.c = networkCapabilities;
                }
                return;
            case 6:
                super.onCapabilitiesChanged(network, networkCapabilities);
                return;
            default:
                super.onCapabilitiesChanged(network, networkCapabilities);
                return;
        }
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
        switch (this.kind) {
            case 6:
                // Any link change triggers the same connection-type re-check as availability; null
                // is passed because case 6 of onAvailable never reads the network.
                onAvailable(null);
                return;
            default:
                super.onLinkPropertiesChanged(network, linkProperties);
                return;
        }
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public void onLost(Network network) {
        switch (this.kind) {
            case 0:
                super.onLost(network);
                return;
            case 1:
                ((RequestState) this.target).setConnected(false);
                return;
            case 2:
                network.getClass();
                Logger.get().debug(NetworkRequestController.TAG, "NetworkRequestConstraintController onLost callback");
                ((ConstraintStateCallback) this.target).invoke(new ConstraintsNotMet(7));
                return;
            case 3:
                network.getClass();
                Logger.get().debug(NetworkStatuses.TAG, "Network connection lost");
                ((NetworkStateMonitor) this.target).setState(new NetworkStatus(false, false, false, false, false));
                return;
            case 4:
                ads_mobile_sdk.ld2 networkMonitor = (ads_mobile_sdk.ld2) this.target;
                network.getClass();
                TimeSource timeSource = TimeSources.DEFAULT;
                networkMonitor.c.getClass();
                long elapsed = Durations.toDuration(SystemClock.elapsedRealtime(), DurationUnit.MILLISECONDS);
                ads_mobile_sdk.j21.b(new ads_mobile_sdk.dd2(elapsed, network, 0));
                // Records the loss with flag 0, then dispatches a DispatchingTask built with 3 and
                // the timestamp; the network is not passed to the task.
                ads_mobile_sdk.f34.a(networkMonitor.b, null, new DispatchingTask(3, elapsed, null, networkMonitor), 3);
                return;
            case 5:
                ads_mobile_sdk.ae2 snapshot = (ads_mobile_sdk.ae2) this.target;
                synchronized (snapshot) {
                    // Clears the pair only if the lost network is the one stored, so losing some
                    // other network keeps the current snapshot.
                    if (network.equals(((ads_mobile_sdk.ae2) this.target).d)) {
                        ((ads_mobile_sdk.ae2) this.target).d = null;
                        ((ads_mobile_sdk.ae2) this.target).c = null;
                    }
                }
                return;
            case 6:
                // A loss also re-checks the connection type through case 6 of onAvailable.
                onAvailable(null);
                return;
            default:
                super.onLost(network);
                return;
        }
    }

    /**
     * The caller must pass a target whose type matches kind, since every handler casts without
     * checking.
     */
    public SwitchingNetworkCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
